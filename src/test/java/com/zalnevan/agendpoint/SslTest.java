/*
 * Runs endpoints with encryption flag 2 against a broker started with a key store file, both
 * directly and through a proxy tunnel. With the expired.p12 store, Open returns 1, and the HTTP
 * channel returns 84; the endpoint stays closed in both cases.
 */
package com.zalnevan.agendpoint;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SslTest extends Endpoints {

  /**
   * Adds encryption flag 2 and a message id to the usual parameters.
   */
  CAGFrame ssl(String name, String peer) {
    CAGFrame p = params(name, peer, 0);
    p.SetSlotValue(AG_ENCRYPTION_PARAM, 2);
    p.SetSlotValue(AG_MESSAGE_ID_PARAM, "m1");
    return p;
  }

  @Test
  void sslOnTcpAndThroughTheTunnel() throws Exception {
    start("stubs/broker/broker.p12");
    CAGEndpoint a = open(ssl("alice", "bob"));
    CAGEndpoint b = open(ssl("bob", "alice"));
    exchange(a, b, "under TLS");
    exchange(b, a, "answer under TLS");
    a.Close();
    try (Tinyproxy proxy = new Tinyproxy(false)) {
      // alice opens again under the same name, now through the tunnel; open retries while the
      // broker still holds the name from the closed connection.
      CAGFrame p = ssl("alice", "bob");
      p.SetSlotValue(AG_PROXY_ADDRESS_PARAM, "127.0.0.1");
      p.SetSlotValue(AG_PROXY_PORT_PARAM, proxy.port);
      a = open(p);
      exchange(a, b, "TLS in the tunnel");
      exchange(b, a, "and back");
    }
  }

  @Test
  void refusedCertificateAndHttpChannel() throws Exception {
    start("stubs/broker/expired.p12");
    CAGEndpoint e = new CAGEndpoint();
    assertEquals(1, e.Open(ssl("alice", "bob")));
    assertFalse(e.IsOpen());

    CAGFrame http = ssl("alice", "bob");
    http.SetSlotValue(AG_CHANNEL_TYPE_PARAM, 5);
    http.SetSlotValue(AG_BROKER_PORT_PARAM, broker.GetHttpPort());
    http.SetSlotValue(AG_PROXY_ADDRESS_PARAM, "127.0.0.1");
    // The proxy port here is the broker's own HTTP port.
    http.SetSlotValue(AG_PROXY_PORT_PARAM, broker.GetHttpPort());
    assertEquals(84, e.Open(http));
    assertFalse(e.IsOpen());
  }
}
