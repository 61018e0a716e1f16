package com.zalnevan.agendpoint;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;

import broker.Broker;

/** Starts the broker stand-in and opens endpoints on it. */
abstract class Endpoints implements iAGEndpointConstants {

  Broker broker;

  void start(String keyStore) throws Exception {
    // A null key store starts the broker without TLS. SslTest passes a PKCS#12 file.
    broker = new Broker(0, 0, keyStore);
  }

  @AfterEach
  void stopBroker() throws Exception {
    // If start failed, broker is null and there is nothing to close.
    if (broker != null) broker.Close();
  }

  CAGFrame params(String name, String peer, int mode) {
    CAGFrame p = new CAGFrame();
    p.SetSlotValue(AG_BROKER_ADDRESS_PARAM, "127.0.0.1");
    p.SetSlotValue(AG_BROKER_PORT_PARAM, broker.GetPort());
    p.SetSlotValue(AG_ENDPOINT_NAME_PARAM, name);
    // A null peer leaves the slot unset, for asynchronous endpoints that name the peer per
    // message.
    if (peer != null) p.SetSlotValue(AG_PEER_NAME_PARAM, peer);
    p.SetSlotValue(AG_ENDPOINT_PWD_PARAM, "pwd");
    p.SetSlotValue(AG_TIMEOUT_PARAM, 5000);
    p.SetSlotValue(AG_COMMUNICATION_MODE_PARAM, mode);
    return p;
  }

  CAGEndpoint open(CAGFrame params) {
    CAGEndpoint e = new CAGEndpoint();
    // The error reason becomes the failure message when Open does not give 0.
    assertEquals(0, reopen(e, params), e.GetErrorReason());
    return e;
  }

  /** Opens e, again while the broker refuses the name (23) because it has not yet seen the name's last connection close. */
  static int reopen(CAGEndpoint e, CAGFrame params) {
    // The 10 s limit makes a name that never frees fail with 23 instead of hanging the test.
    long end = System.currentTimeMillis() + 10000;
    int result;
    while ((result = e.Open(params)) == 23 && System.currentTimeMillis() < end) Thread.yield();
    return result;
  }

  /** e sends a frame of one string slot, and receiver gets it. */
  static void exchange(CAGEndpoint e, CAGEndpoint receiver, String text) {
    CAGFrame f = new CAGFrame();
    f.SetSlotValue("text", text);
    assertEquals(0, e.Send(f), e.GetErrorReason());
    CAGFrame got = new CAGFrame();
    assertEquals(0, receiver.Get(got), receiver.GetErrorReason());
    assertEquals(text, got.GetStringValue("text"));
  }
}
