// Stand-in for the message broker that CAGEndpoint talks to. It routes and queues the frames that
// endpoints send: over TCP (synchronous and asynchronous endpoints), over HTTP (through a proxy),
// and, with --ssl, over TLS on the TCP port.
//
// Start: java -cp target/classes broker.Broker [--ssl] [port [httpPort]]   (defaults 23789, port + 1)
//
// The TLS key stores beside this file were made once with the JDK's keytool, password "broker":
//   keytool -genkeypair -keystore stubs/broker/broker.p12 -storetype PKCS12 -storepass broker \
//     -alias broker -keyalg RSA -keysize 2048 -validity 36500 -dname CN=localhost
//   keytool -genkeypair -keystore stubs/broker/expired.p12 -storetype PKCS12 -storepass broker \
//     -alias broker -keyalg RSA -keysize 2048 -startdate -2y -validity 30 -dname CN=localhost
package broker;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.zalnevan.agendpoint.CAGArray;
import com.zalnevan.agendpoint.CAGBuffer;
import com.zalnevan.agendpoint.CAGConverter;
import com.zalnevan.agendpoint.CAGFrame;

public class Broker {

  static final String SEND_FRAME = "1*a$sendfra", RESPONSE = "1*a$resp", PEER = "1*peer";
  static final String PEERS = "ArrayOfPeerName", REQUEST = "AsyncRequest";
  static final int BLOCK = 2048, HTTP_WAIT = 4000;

  /** A frame waiting for its receiver, kept as the bytes its sender wrote. */
  static class Message {
    final String m_sFrom;
    final byte[] m_aFrame;

    Message(String sFrom, byte[] aFrame) { m_sFrom = sFrom; m_aFrame = aFrame; }
  }

  private final Map<String, List<Message>> m_oQueues = new HashMap<>();
  private final Map<String, Socket> m_oSync = new HashMap<>();
  private final List<String> m_oConnected = new ArrayList<>();
  private final ServerSocket m_oTcp, m_oHttp;

  /** Listens on loopback; a port of 0 takes a free one; a key store serves TLS on the TCP port. */
  public Broker(int nPort, int nHttpPort, String sKeyStore) throws Exception {
    InetAddress oLoopback = InetAddress.getLoopbackAddress();
    if (sKeyStore == null) {
      m_oTcp = new ServerSocket(nPort, 50, oLoopback);
    } else {
      KeyStore oStore = KeyStore.getInstance("PKCS12");
      try (InputStream oIn = new FileInputStream(sKeyStore)) { oStore.load(oIn, "broker".toCharArray()); }
      KeyManagerFactory oKeys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      oKeys.init(oStore, "broker".toCharArray());
      SSLContext oContext = SSLContext.getInstance("TLS");
      oContext.init(oKeys.getKeyManagers(), null, null);
      m_oTcp = oContext.getServerSocketFactory().createServerSocket(nPort, 50, oLoopback);
    }
    m_oHttp = new ServerSocket(nHttpPort, 50, oLoopback);
    accept(m_oTcp, false);
    accept(m_oHttp, true);
  }

  public int GetPort() { return m_oTcp.getLocalPort(); }

  public int GetHttpPort() { return m_oHttp.getLocalPort(); }

  public void Close() throws IOException {
    m_oTcp.close();
    m_oHttp.close();
  }

  public static void main(String[] args) throws Exception {
    int nArg = 0;
    String sKeyStore = null;
    if (args.length > 0 && args[0].equals("--ssl")) { sKeyStore = "stubs/broker/broker.p12"; nArg++; }
    int nPort = args.length > nArg ? Integer.parseInt(args[nArg]) : 23789;
    int nHttpPort = args.length > nArg + 1 ? Integer.parseInt(args[nArg + 1]) : nPort + 1;
    Broker oBroker = new Broker(nPort, nHttpPort, sKeyStore);
    System.out.println("broker: TCP" + (sKeyStore == null ? "" : " (TLS)") + " on " + oBroker.GetPort()
        + ", HTTP on " + oBroker.GetHttpPort());
    Thread.currentThread().join(); // the serving threads are daemons: serve until stopped (Ctrl-C)
  }

  private void accept(ServerSocket oServer, boolean bHttp) {
    Thread oThread = new Thread(() -> {
      while (!oServer.isClosed()) {
        try {
          Socket oSocket = oServer.accept();
          Thread oConnection = new Thread(() -> {
            try (oSocket) {
              if (bHttp) serveHttp(oSocket); else serve(oSocket);
            } catch (IOException e) {
              // the connection ended
            }
          });
          oConnection.setDaemon(true);
          oConnection.start();
        } catch (IOException e) {
          // the server socket was closed
        }
      }
    });
    oThread.setDaemon(true);
    oThread.start();
  }

  // ---- frames and blocks

  static byte[] readN(InputStream oIn, int nSize) throws IOException {
    byte[] aData = oIn.readNBytes(nSize);
    if (aData.length < nSize) throw new IOException("connection closed");
    return aData;
  }

  /** Reads the blocks of one frame: 4-byte length, flag byte (1 on the last), data. */
  static byte[] readBlocks(InputStream oIn) throws IOException {
    CAGBuffer oAll = new CAGBuffer();
    byte[] aHeader;
    do {
      aHeader = readN(oIn, 5);
      oAll.Append(readN(oIn, CAGConverter.GetInteger(aHeader)));
    } while (aHeader[4] != 1);
    return oAll.GetBuffer();
  }

  static void writeBlocks(OutputStream oOut, byte[] aFrame) throws IOException {
    for (int nPos = 0; nPos < aFrame.length; nPos += BLOCK) {
      int nLength = Math.min(BLOCK, aFrame.length - nPos);
      oOut.write(CAGConverter.GetInteger(nLength));
      oOut.write(nPos + nLength == aFrame.length ? 1 : 0);
      oOut.write(aFrame, nPos, nLength);
    }
    oOut.flush();
  }

  /** The frame inside the "1*a$sendfra" wrapper. */
  static CAGFrame unwrap(byte[] aFrame) throws IOException {
    CAGFrame oWrapper = new CAGFrame();
    if (oWrapper.ConvertFromBuffer(new CAGBuffer(aFrame)) != 0 || oWrapper.IsFrame(SEND_FRAME) != 0)
      throw new IOException("not a frame: " + oWrapper.GetErrorReason());
    return oWrapper.GetFrameValue(SEND_FRAME);
  }

  static byte[] wrap(CAGFrame oFrame) throws IOException {
    CAGFrame oWrapper = new CAGFrame();
    oWrapper.SetSlotValue(SEND_FRAME, oFrame);
    CAGBuffer oBuffer = new CAGBuffer();
    if (oWrapper.ConvertToBuffer(oBuffer) != 0) throw new IOException("frame not converted");
    return oBuffer.GetBuffer();
  }

  static void status(OutputStream oOut, int nResponse, String sPeer) throws IOException {
    CAGFrame oStatus = new CAGFrame();
    oStatus.SetSlotValue(RESPONSE, nResponse);
    if (sPeer != null) oStatus.SetSlotValue(PEER, sPeer);
    writeBlocks(oOut, wrap(oStatus));
  }

  static String string(CAGFrame oFrame, String sSlot, String sDefault) {
    return oFrame.IsString(sSlot) == 0 ? oFrame.GetStringValue(sSlot) : sDefault;
  }

  // ---- routing

  /** Pushes the message to a connected synchronous receiver, or queues it for later. */
  synchronized void deliver(String sTo, Message oMessage) {
    System.out.println("broker: " + oMessage.m_sFrom + " -> " + sTo);
    m_oQueues.computeIfAbsent(sTo, k -> new ArrayList<>()).add(oMessage);
    push(sTo);
    notifyAll();
  }

  private synchronized void push(String sName) {
    Socket oSocket = m_oSync.get(sName);
    List<Message> oQueue = m_oQueues.get(sName);
    if (oSocket == null || oQueue == null) return;
    try {
      for (Iterator<Message> it = oQueue.iterator(); it.hasNext(); it.remove())
        writeBlocks(oSocket.getOutputStream(), it.next().m_aFrame);
    } catch (IOException e) {
      m_oSync.remove(sName);
    }
  }

  private synchronized Message first(String sName, String sFrom) {
    for (Message oMessage : m_oQueues.getOrDefault(sName, List.of()))
      if (sFrom.equals("*") || sFrom.equals(oMessage.m_sFrom)) return oMessage;
    return null;
  }

  private synchronized void remove(String sName, Message oMessage) {
    m_oQueues.getOrDefault(sName, new ArrayList<>()).remove(oMessage);
  }

  // ---- TCP endpoints

  private void serve(Socket oSocket) throws IOException {
    InputStream oIn = oSocket.getInputStream();
    OutputStream oOut = oSocket.getOutputStream();
    CAGFrame oLogin = unwrap(readBlocks(oIn));
    String sName = string(oLogin, "1*from", "");
    boolean bSync = oLogin.IsInt("1*mode") != 0 || oLogin.GetIntValue("1*mode") == 0;
    synchronized (this) {
      if (m_oConnected.contains(sName)) {
        System.out.println("broker: " + sName + " refused, already connected");
        status(oOut, 23, null);
        return;
      }
      m_oConnected.add(sName);
      System.out.println("broker: " + sName + " connected, " + (bSync ? "synchronous" : "asynchronous"));
      status(oOut, 0, null);
      if (bSync) {
        m_oSync.put(sName, oSocket);
        push(sName);
      }
    }
    try {
      for (int nCommand = oIn.read(); nCommand != -1; nCommand = oIn.read()) {
        if (nCommand == 0 && bSync) {
          deliver(string(oLogin, PEER, ""), new Message(sName, readBlocks(oIn)));
        } else if (nCommand == 0) {
          sendAsync(sName, oIn, oOut);
        } else if (nCommand == 1) {
          getAsync(sName, oIn, oOut);
        }
        // 2 and 3 acknowledge a synchronous Get: nothing to do
      }
    } finally {
      synchronized (this) {
        m_oConnected.remove(sName);
        m_oSync.remove(sName);
      }
      System.out.println("broker: " + sName + " disconnected");
    }
  }

  private void sendAsync(String sName, InputStream oIn, OutputStream oOut) throws IOException {
    CAGFrame oRequest = unwrap(readBlocks(oIn));
    String sPeer = string(oRequest, PEER, "");
    String sRequest = string(oRequest, REQUEST, "PutAMessage");
    if (sRequest.equals("ResetMessageQueue")) {
      synchronized (this) {
        m_oQueues.getOrDefault(sName, new ArrayList<>()).removeIf(m -> sPeer.equals("*") || sPeer.equals(m.m_sFrom));
      }
      status(oOut, 0, null);
      return;
    }
    if (!sRequest.equals("PutAMessage")) {
      status(oOut, 15, null);
      return;
    }
    status(oOut, 0, null);
    byte[] aFrame = readBlocks(oIn);
    Message oMessage = new Message(sName, aFrame);
    CAGFrame oStatus = new CAGFrame();
    oStatus.SetSlotValue(RESPONSE, 0);
    CAGFrame oData = unwrap(aFrame);
    if (oRequest.HasSlot(PEERS) == 0 && oData.IsArray(PEERS) == 0) {
      CAGArray oPeers = oData.GetArrayValue(PEERS), oResults = new CAGArray();
      for (int i = 0; i < oPeers.Length(); i++) {
        deliver(oPeers.GetStringValue(i), oMessage);
        oResults.AddArraySlot(0);
      }
      oStatus.SetSlotValue(PEERS, oResults);
    } else {
      deliver(sPeer, oMessage);
    }
    writeBlocks(oOut, wrap(oStatus));
  }

  private void getAsync(String sName, InputStream oIn, OutputStream oOut) throws IOException {
    CAGFrame oRequest = unwrap(readBlocks(oIn));
    String sPeer = string(oRequest, PEER, "*");
    String sRequest = string(oRequest, REQUEST, "GetAMessage");
    Message oMessage = first(sName, sPeer);
    if (sRequest.equals("GetNumberOfMessage")) {
      int nCount = 0;
      synchronized (this) {
        for (Message m : m_oQueues.getOrDefault(sName, List.of()))
          if (sPeer.equals("*") || sPeer.equals(m.m_sFrom)) nCount++;
      }
      status(oOut, 0, sPeer);
      CAGFrame oNumber = new CAGFrame();
      oNumber.SetSlotValue("NumberOfMessage", nCount);
      writeBlocks(oOut, wrap(oNumber));
      readBlocks(oIn);
    } else if (!sRequest.equals("GetAMessage") && !sRequest.equals("RemoveAMessage")) {
      status(oOut, 15, sPeer);
    } else if (oMessage == null) {
      status(oOut, 32, sPeer);
    } else if (sRequest.equals("RemoveAMessage")) {
      remove(sName, oMessage);
      status(oOut, 0, oMessage.m_sFrom);
    } else {
      status(oOut, 0, oMessage.m_sFrom);
      writeBlocks(oOut, oMessage.m_aFrame);
      CAGFrame oAck = unwrap(readBlocks(oIn));
      boolean bLeave = oRequest.IsBool("LeaveMessage") == 0 && oRequest.GetBoolValue("LeaveMessage");
      if (oAck.IsInt(RESPONSE) == 0 && oAck.GetIntValue(RESPONSE) == 0 && !bLeave) remove(sName, oMessage);
    }
  }

  // ---- HTTP endpoints

  private static String readLine(InputStream oIn) throws IOException {
    StringBuilder oLine = new StringBuilder();
    for (int c = oIn.read(); c != -1 && c != '\n'; c = oIn.read())
      if (c != '\r') oLine.append((char) c);
    return oLine.toString();
  }

  private void serveHttp(Socket oSocket) throws IOException {
    InputStream oIn = oSocket.getInputStream();
    String[] aRequest = readLine(oIn).split(" ");
    int nLength = 0;
    for (String sLine = readLine(oIn); !sLine.isEmpty(); sLine = readLine(oIn))
      if (sLine.toLowerCase().startsWith("content-length:")) nLength = Integer.parseInt(sLine.substring(15).trim());
    String sHead = "HTTP/1.0 200 OK\r\nContent-Length: 0\r\n\r\n";
    byte[] aBody = new byte[0];
    if (aRequest[0].equals("POST") && aRequest.length > 1) {
      String[] aNames = aRequest[1].substring(aRequest[1].lastIndexOf('/') + 1).split("_");
      deliver(aNames[1], new Message(aNames[0], readN(oIn, nLength)));
      Message oAnswer = waitFor(aNames[0]);
      if (oAnswer == null) {
        sHead = "HTTP/1.0 504 No answer\r\nContent-Length: 0\r\n\r\n";
      } else {
        aBody = oAnswer.m_aFrame;
        sHead = "HTTP/1.0 200 OK\r\nContent-Length: " + aBody.length + "\r\n\r\n";
      }
    }
    oSocket.getOutputStream().write(sHead.getBytes(StandardCharsets.ISO_8859_1));
    oSocket.getOutputStream().write(aBody);
    oSocket.getOutputStream().flush();
  }

  /** The first message for sName that arrives within HTTP_WAIT ms, taken off its queue. */
  private synchronized Message waitFor(String sName) {
    long nEnd = System.currentTimeMillis() + HTTP_WAIT;
    Message oMessage;
    while ((oMessage = first(sName, "*")) == null && System.currentTimeMillis() < nEnd) {
      try {
        wait(Math.max(1, nEnd - System.currentTimeMillis()));
      } catch (InterruptedException e) {
        return null;
      }
    }
    if (oMessage != null) remove(sName, oMessage);
    return oMessage;
  }
}
