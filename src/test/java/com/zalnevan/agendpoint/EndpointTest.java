/*
 * Drives CAGEndpoint against the in-process broker that Endpoints starts before each test and
 * closes after it. It covers a synchronous pair trading frames both ways, closing and reopening,
 * asynchronous per-peer queues with counting, leaving, removing and resetting, a masked exchange,
 * and the codes Open, Send and Get return for bad parameters. One test skips the broker and feeds
 * a CAGTCPChannel by hand from a local server socket, to check that a block arriving in two parts
 * is still read.
 */
package com.zalnevan.agendpoint;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EndpointTest extends Endpoints {

  @BeforeEach
  void startBroker() throws Exception {
    start(null);
  }

  @Test
  void synchronousSendAndGetBothWays() {
    CAGEndpoint a = open(params("alice", "bob", 0));
    CAGEndpoint b = open(params("bob", "alice", 0));
    CAGFrame big = new CAGFrame();
    big.SetSlotValue("text", "x".repeat(5000));
    big.SetSlotValue("n", 42L);
    assertEquals(0, a.Send(big));
    CAGFrame got = new CAGFrame();
    assertEquals(0, b.Get(got));
    assertEquals(5000, got.GetStringValue("text").length());
    assertEquals(42L, got.GetLongValue("n"));
    exchange(b, a, "answer");

    assertEquals("127.0.0.1", a.GetAGBroker());
    assertEquals(broker.GetPort(), a.GetAGPort());
    assertEquals("alice", a.GetEndpointName());
    assertEquals("bob", a.GetPeerName());
    assertEquals(5000, a.GetTimeout());
    assertEquals(0, a.GetChannelType());
    assertTrue(a.IsOpen());
    // Changing the peer of an open endpoint returns 53, and so does a Send whose frame names
    // another peer; after Close, SetPeerName succeeds, as shown below.
    assertEquals(53, a.SetPeerName("carol"));
    assertEquals(0, a.SetTimeout(3000));
    assertEquals(3000, a.GetTimeout());

    CAGFrame other = new CAGFrame();
    other.SetSlotValue(AG_PEER_NAME_PARAM, "carol");
    assertEquals(53, a.Send(big, other));
    assertEquals(0, a.Close());
    assertFalse(a.IsOpen());
    // After Close, Send and Get both return 36.
    assertEquals(36, a.Send(big));
    assertEquals(36, a.Get(got));

    CAGFrame reopen = new CAGFrame();
    reopen.SetSlotValue(AG_CHANNEL_TYPE_PARAM, 0);
    // A reopen that sets only the channel type keeps the broker, the names and the password from
    // the first Open, since the exchange that follows works; reopen retries while the broker still
    // answers 23 for the name.
    assertEquals(0, reopen(a, reopen), a.GetErrorReason());
    // Open on an endpoint that is already open returns 34.
    assertEquals(34, a.Open(reopen));
    exchange(a, b, "after reopen with a type");
    a.Close();
    assertEquals(0, a.SetPeerName("bob"));
    // Reopening with an empty frame, and later with null, also reuses the earlier settings,
    // whereas Open(null) on a never-opened endpoint returns 7.
    assertEquals(0, reopen(a, new CAGFrame()), a.GetErrorReason());
    exchange(b, a, "after reopen");
    a.Close();
    assertEquals(0, reopen(a, null), a.GetErrorReason());
    exchange(a, b, "after reopen without a frame");
  }

  @Test
  void blockCutByTimeoutsIsReadOn() throws Exception {
    CAGFrame wrapper = new CAGFrame();
    // GetFrame returns the frame stored under this slot name, so received holds text directly.
    wrapper.SetSlotValue("1*a$sendfra.text", "cut in two");
    CAGBuffer frame = new CAGBuffer();
    wrapper.ConvertToBuffer(frame);
    byte[] payload = frame.GetBuffer();
    CAGFrame received = new CAGFrame();
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      CAGTCPChannel channel = new CAGTCPChannel();
      channel.SetBrokerAddress("127.0.0.1");
      channel.SetBrokerPort(server.getLocalPort());
      channel.SetTimeout(1000);
      assertEquals(0, channel.Open());
      try (Socket s = server.accept()) {
        OutputStream out = s.getOutputStream();
        // The block starts with the payload length as CAGConverter encodes an int and one byte 1;
        // only 80 payload bytes follow at first.
        out.write(CAGConverter.GetInteger(payload.length));
        out.write(1);
        out.write(payload, 0, 80);
        // GetFrame blocks until the rest arrives, so it runs on another thread while this one
        // delays the second write.
        CompletableFuture<Integer> got = CompletableFuture.supplyAsync(() -> channel.GetFrame(received));
        Thread.sleep(33000); // the rest comes after the channel's 30 s wait for the block has run out
        out.write(payload, 80, payload.length - 80);
        // Despite the gap, GetFrame returns 0 with the whole frame.
        assertEquals(0, got.get());
      }
    }
    assertEquals("cut in two", received.GetStringValue("text"));
  }

  @Test
  void asynchronousQueues() {
    // Mode 1 opens the asynchronous queues; alice and carol name no peer, and bob names alice.
    CAGEndpoint a = open(params("alice", null, 1));
    CAGEndpoint b = open(params("bob", "alice", 1));
    CAGEndpoint c = open(params("carol", null, 1));
    CAGFrame toBob = new CAGFrame();
    toBob.SetSlotValue(AG_PEER_NAME_PARAM, "bob");
    toBob.SetSlotValue(AG_MESSAGE_ID_PARAM, "m1");
    CAGFrame data = new CAGFrame();
    data.SetSlotValue("text", "first");
    assertEquals(0, a.Send(data, toBob));
    data.SetSlotValue("text", "second");
    assertEquals(0, c.Send(data, toBob));

    // Peer * counts bob's queue across all senders: alice's message and carol's.
    CAGFrame count = request(AG_ASYNC_GET_NUMBER_OF_MESSAGE, "*");
    CAGFrame got = new CAGFrame();
    assertEquals(0, b.Get(got, count));
    assertEquals(2, got.GetIntValue(AG_ASYNC_NUMBER_OF_MESSAGE));

    // Asking for carol's message with the leave flag set returns "second" and keeps it queued.
    CAGFrame leave = request(AG_ASYNC_GET_A_MESSAGE, "carol");
    leave.SetSlotTrue(AG_ASYNC_LEAVE_MESSAGE);
    got = new CAGFrame();
    assertEquals(0, b.Get(got, leave));
    assertEquals("second", got.GetStringValue("text"));
    got = new CAGFrame();
    // A plain Get reads from the peer set at Open, alice, and the frame carries the message id and
    // the sender's name; a second plain Get finds nothing and returns 32.
    assertEquals(0, b.Get(got));
    assertEquals("first", got.GetStringValue("text"));
    assertEquals("m1", got.GetStringValue(AG_MESSAGE_ID_PARAM));
    assertEquals("alice", got.GetStringValue(AG_ASYNC_PEER_NAME));
    assertEquals(32, b.Get(new CAGFrame()));
    got = new CAGFrame();
    // With * any sender matches, so carol's message, left in place earlier, is read now and is
    // gone afterwards (32).
    assertEquals(0, b.Get(got, request(null, "*")));
    assertEquals("second", got.GetStringValue("text"));
    assertEquals(32, b.Get(new CAGFrame(), request(null, "*")));

    CAGFrame several = new CAGFrame();
    CAGArray peers = new CAGArray();
    peers.AddArraySlot("bob");
    peers.AddArraySlot("carol");
    several.SetSlotValue(AG_ASYNC_ARRAY_OF_PEER_NAME, peers);
    several.SetSlotValue("text", "to both");
    // The peer array sends one frame to both bob and carol; the array still has two entries after
    // Send.
    assertEquals(0, a.Send(several, toBob));
    assertEquals(2, several.GetArrayValue(AG_ASYNC_ARRAY_OF_PEER_NAME).Length());
    assertEquals(0, several.GetIntValue(AG_ASYNC_ARRAY_OF_PEER_NAME + ".1"));
    got = new CAGFrame();
    assertEquals(0, c.Get(got, request(null, "alice")));
    assertEquals("to both", got.GetStringValue("text"));

    // Bob also got the frame sent to both; the remove request deletes it, and a second removal
    // finds nothing (32).
    assertEquals(0, b.Get(new CAGFrame(), request(AG_ASYNC_REMOVE_A_MESSAGE, "alice")));
    assertEquals(32, b.Get(new CAGFrame(), request(AG_ASYNC_REMOVE_A_MESSAGE, "alice")));
    assertEquals(0, a.Send(data, toBob));
    assertEquals(0, a.Send(data, toBob));
    CAGFrame reset = request(AG_ASYNC_RESET_MESSAGE_QUEUE, "*");
    // The reset request goes out through Send with an empty frame and clears the two new messages,
    // so a read from any sender returns 32.
    assertEquals(0, b.Send(new CAGFrame(), reset));
    assertEquals(32, b.Get(new CAGFrame(), request(null, "*")));
    // An unrecognised request name returns 15.
    assertEquals(15, b.Get(new CAGFrame(), request("Unknown", "*")));
  }

  /**
   * Builds a control frame with an optional request name and the peer to act on; with no request,
   * Get reads a message from that peer.
   */
  private static CAGFrame request(String request, String peer) {
    CAGFrame o = new CAGFrame();
    if (request != null) o.SetSlotValue(AG_ASYNC_REQUEST, request);
    o.SetSlotValue(AG_PEER_NAME_PARAM, peer);
    return o;
  }

  @Test
  void basicEncryptionArrivesIntact() {
    CAGFrame pa = params("alice", "bob", 0);
    // Only alice sets flag 1; bob, opened without it, still reads her text, and his unmasked
    // answer reaches her.
    pa.SetSlotValue(AG_ENCRYPTION_PARAM, 1);
    CAGEndpoint a = open(pa);
    CAGEndpoint b = open(params("bob", "alice", 0));
    exchange(a, b, "masked on the wire");
    exchange(b, a, "plain answer");
  }

  @Test
  void parameterErrors() throws Exception {
    CAGEndpoint e = new CAGEndpoint();
    // On an endpoint that was never opened, SetTimeout, Open(null) and Send all return 7.
    assertEquals(7, e.SetTimeout(1000));
    assertEquals(7, e.Open(null));
    assertEquals(7, e.Send(new CAGFrame()));
    CAGFrame p = params("x", "y", 0);
    p.RemoveSlot(AG_ENDPOINT_NAME_PARAM);
    // A missing endpoint name and a name containing a space both return 65.
    assertEquals(65, e.Open(p));
    assertEquals(65, e.Open(params("bad name", "y", 0)));
    p = params("x", "y", 0);
    p.SetSlotValue(AG_BROKER_PORT_PARAM, "port");
    // A port given as a string returns 28, a proxy port without a proxy address returns 84,
    // channel type 3 returns 73 and mode 2 returns 57.
    assertEquals(28, e.Open(p));
    p = params("x", "y", 0);
    p.SetSlotValue(AG_PROXY_PORT_PARAM, 8080);
    assertEquals(84, e.Open(p));
    p = params("x", "y", 0);
    p.SetSlotValue(AG_CHANNEL_TYPE_PARAM, 3);
    assertEquals(73, e.Open(p));
    assertEquals(57, e.Open(params("x", "y", 2)));

    open(params("taken", "y", 0));
    // A name already held by an open endpoint returns 23, and e stays closed.
    assertEquals(23, e.Open(params("taken", "y", 0)));
    assertFalse(e.IsOpen());

    int port;
    // The socket is closed as soon as its port is read, so nothing listens there and Open returns
    // 41.
    try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
    p = params("x", "y", 0);
    p.SetSlotValue(AG_BROKER_PORT_PARAM, port);
    assertEquals(41, e.Open(p));
  }
}
