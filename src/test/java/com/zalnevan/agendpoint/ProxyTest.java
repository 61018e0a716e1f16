/*
 * Opens endpoints through a local HTTP proxy that the tests run, in two ways. Channel type 5
 * reaches the broker's HTTP port through the proxy, while proxy settings on the default channel
 * make the endpoint send the proxy a CONNECT for the broker's TCP port. Each way is checked with
 * and without a proxy login and after a reopen; the tunnel is also checked against a closed port
 * and a proxy that answers 403.
 */
package com.zalnevan.agendpoint;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProxyTest extends Endpoints {

  @BeforeEach
  void startBroker() throws Exception {
    start(null);
  }

  CAGFrame http(Tinyproxy proxy, String password) {
    CAGFrame p = params("web", "desk", 0);
    // Channel type 5 goes with the broker's HTTP port instead of the TCP port that params sets.
    p.SetSlotValue(AG_CHANNEL_TYPE_PARAM, 5);
    p.SetSlotValue(AG_BROKER_PORT_PARAM, broker.GetHttpPort());
    p.SetSlotValue(AG_PROXY_ADDRESS_PARAM, "127.0.0.1");
    p.SetSlotValue(AG_PROXY_PORT_PARAM, proxy.port);
    if (password != null) {
      p.SetSlotValue(AG_PROXY_USER_LOGIN, "user");
      p.SetSlotValue(AG_PROXY_USER_PASSWORD, password);
    }
    return p;
  }

  /**
   * The tunnel keeps the default channel and the broker's TCP port, adding only the proxy address,
   * port and login.
   */
  CAGFrame tunnel(int proxyPort) {
    CAGFrame p = params("web", "desk", 0);
    p.SetSlotValue(AG_PROXY_ADDRESS_PARAM, "127.0.0.1");
    p.SetSlotValue(AG_PROXY_PORT_PARAM, proxyPort);
    p.SetSlotValue(AG_PROXY_USER_LOGIN, "user");
    p.SetSlotValue(AG_PROXY_USER_PASSWORD, "password");
    return p;
  }

  @Test
  void httpChannelThroughTheProxy() throws Exception {
    try (Tinyproxy proxy = new Tinyproxy(false)) {
      CAGEndpoint web = open(http(proxy, null));
      // desk connects directly, so each exchange crosses one proxied connection and one direct
      // connection.
      CAGEndpoint desk = open(params("desk", "web", 0));
      assertEquals(5, web.GetChannelType());
      assertEquals(proxy.port, web.GetProxyPort());
      exchange(web, desk, "question");
      exchange(desk, web, "reply");
    }
  }

  @Test
  void httpChannelWithProxyLogin() throws Exception {
    try (Tinyproxy proxy = new Tinyproxy(true)) {
      CAGEndpoint web = open(http(proxy, "password"));
      CAGEndpoint desk = open(params("desk", "web", 0));
      exchange(web, desk, "question");
      exchange(desk, web, "reply");

      // With a wrong proxy password, Open and Send still return 0, and the failure first shows as
      // 94 on Get.
      CAGEndpoint wrong = open(http(proxy, "wrong"));
      assertEquals(0, wrong.Send(new CAGFrame()));
      assertEquals(94, wrong.Get(new CAGFrame()));
      CAGFrame noProxy = http(proxy, null);
      noProxy.RemoveSlot(AG_PROXY_ADDRESS_PARAM);
      // Channel type 5 without a proxy address returns 95 at Open.
      assertEquals(95, new CAGEndpoint().Open(noProxy));
    }
  }

  @Test
  void tunnelWithLoginAndReopen() throws Exception {
    // desk is opened outside both proxy blocks, so it stays connected while each proxy starts and
    // closes.
    CAGEndpoint desk = open(params("desk", "web", 0));
    try (Tinyproxy proxy = new Tinyproxy(true)) {
      CAGEndpoint web = open(tunnel(proxy.port));
      exchange(web, desk, "through the tunnel");
      exchange(desk, web, "back");
      web.Close();
    }
    try (Tinyproxy proxy = new Tinyproxy(false)) {
      CAGEndpoint web = open(tunnel(proxy.port));
      web.Close();
      // Reopening with only a channel type succeeds, and the reopened endpoint can exchange again.
      CAGFrame reopen = new CAGFrame();
      reopen.SetSlotValue(AG_CHANNEL_TYPE_PARAM, 0);
      assertEquals(0, reopen(web, reopen), web.GetErrorReason());
      exchange(web, desk, "reopened tunnel");
    }
    int closed;
    try (ServerSocket s = new ServerSocket(0)) { closed = s.getLocalPort(); }
    // A tunnel through a port where nothing listens returns 41.
    assertEquals(41, new CAGEndpoint().Open(tunnel(closed)));

    // A bare server socket plays the proxy. It checks that the first request line is a CONNECT to
    // the broker's TCP port and answers 403, which Open reports as 94. Open runs on another thread
    // because it waits for that answer.
    try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      CompletableFuture<Integer> open = CompletableFuture.supplyAsync(() -> new CAGEndpoint().Open(tunnel(proxy.getLocalPort())));
      try (Socket s = proxy.accept()) {
        String request = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
        assertEquals("CONNECT 127.0.0.1:" + broker.GetPort() + " HTTP/1.0", request);
        s.getOutputStream().write("HTTP/1.0 403 Forbidden\r\n\r\n".getBytes());
      }
      assertEquals(94, open.get());
    }
  }
}
