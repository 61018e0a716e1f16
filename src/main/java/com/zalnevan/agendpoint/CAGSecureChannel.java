/*
 * Opens a connection to a broker through an HTTP proxy by sending a CONNECT request, and retries
 * once with Basic proxy authentication when the proxy answers 407. Open checks the channel state
 * and the required broker and proxy addresses, then calls SendConnectRequest, which opens a fresh
 * socket to the proxy, sends the request, reads the status line and skips the headers. Any final
 * status other than 200 closes the socket and records an error through SetError. The proxy login
 * and password start empty, are set through SetLogin and SetPwd, and are sent only on the retry;
 * on success the inherited m_oSocket is left open for the broker traffic.
 */
package com.zalnevan.agendpoint;

import com.zalnevan.net.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class CAGSecureChannel extends CAGTCPChannel {
    /**
     * Proxy host; it must be non-null and non-empty before Open, and it is null after
     * construction.
     */
    String m_sProxyAddress;
    int m_nProxyPort;
    public CAGSecureChannel() {
        m_sProxyAddress = null;
        // The default proxy port comes from a constant that this class does not declare.
        m_nProxyPort = AG_DEFAULT_HTTP_PORT_INT;
        m_sProxyLogin = "";
        m_sProxyPwd = "";
    }

    /**
     * Returns the SetError result, and returns it after SetError(0) on success. The checks run in
     * a fixed order: already open, then broker address, then proxy address, so the first failure
     * found is the one reported.
     */
    int Open()
    {
        if (m_bIsOpen) {
            return SetError(agAlreadyConnected);
        }

        if ((m_sBrokerAddress == null) || (m_sBrokerAddress.compareTo("") == 0)) {
            return SetError(agBrokerNeeded, "You must specify a broker address.");
        }

        if ((m_sProxyAddress == null) || (m_sProxyAddress.compareTo("") == 0)) {
            return SetError(agProxyNeeded, "You must specify a proxy address in secure mode.");
        }

        // send the CONNECT request
        try {
            // The first attempt carries no credentials, so a proxy that needs none connects in a
            // single round trip.
            int nRet = SendConnectRequest(false);
            switch (nRet) {
            case 200:
                // well done, nothing to do
                break;
            // Each SendConnectRequest call builds a new Socket and assigns it to m_oSocket, so the
            // authenticated retry runs on a second connection.
            case 407: // authentication is needed
                // try again with authentication
                nRet = SendConnectRequest(true);
                switch (nRet) {
                case 200:
                    // well done, nothing to do
                    break;
                default:
                    // The socket is closed before the error is returned; GetErrorReason returns
                    // the reason that SendConnectRequest stored from the proxy's status line.
                    m_oSocket.close();
                    return SetError(agHTTPError, "Error while contacting proxy. Proxy error " +
                        GetErrorReason());
                }
                break;
            default:
                m_oSocket.close();
                return SetError(agHTTPError, "Error while contacting proxy. Proxy error " +
                    GetErrorReason());

                }
        }
        catch (UnknownHostException e1) {
            // UnknownHostException is a subclass of IOException, so it must be caught first to get
            // its own error code.
            return SetError(agInvalidBroker, "UnknownHostException, " + e1.getMessage());
        }
        catch (IOException e) {
            return SetError(agBrokerNotResponding, "IOException, " + e.getMessage());
        }

        // Reached only when the final status was 200.
        m_bIsOpen = true;
        return SetError(0);
    }

    /**
     * Returns the proxy's HTTP status code, 403 when the answer is missing or cannot be parsed, or
     * a non-zero SetTimeout result. The timeout is applied before anything is sent, so the
     * blocking reads below are bounded by m_nTimeout.
     */
    private int SendConnectRequest(boolean bAuth) throws InterruptedIOException, IOException {
        m_oSocket = new Socket(m_sProxyAddress, m_nProxyPort);

        // set timeout
        int nRet = SetTimeout(m_nTimeout);
        if (nRet != 0)
        {
            return nRet;
        }

        String sRequest;
        String sEncodedPwd;
        String sStringToSend;

        // build the request
        sRequest = "CONNECT " + m_sBrokerAddress + ":" + m_nBrokerPort + " HTTP/1.0\r\n";
        // For a broker host h and port p, the request line is "CONNECT h:p HTTP/1.0".
        if (bAuth)
        {
            // add authentication parameters
            sEncodedPwd = Base64.encode((m_sProxyLogin + ":" + m_sProxyPwd).getBytes(m_sEncod));
            sRequest += "Proxy-Authorization: Basic " + sEncodedPwd + "\r\n";
        }
        // The extra CRLF ends the header block; without it the proxy would keep waiting for
        // headers.
        sStringToSend = sRequest + "\r\n";

        // send the request
        m_oSocket.getOutputStream().write(sStringToSend.getBytes(m_sEncod));

        // wait for the answer
        InputStream istream = m_oSocket.getInputStream();
        String sReceivedData = ReadLine(istream);

        // read HTTP headers
        String sTempBuff = ReadLine(istream);
        // The headers are read and discarded up to the blank line or the end of the stream, so any
        // bytes after them belong to the tunnel.
        while (sTempBuff != null && sTempBuff.length() > 0)
        {
            sTempBuff = ReadLine(istream);
        }

        if ((sReceivedData == null) || (sReceivedData.length() == 0))
        {
            SetErrorReason("No answer from proxy.");
            return 403;
        }

        // split the status line on spaces
        CAGPath ReceivedPath = new CAGPath(sReceivedData, 32);

        if (ReceivedPath.GetError() != 0)
        {
            SetErrorReason("Invalid answer from proxy.");
            return 403;
        }

        ReceivedPath.GetFirst();
        SetErrorReason(ReceivedPath.GetNextPath());

        // returns the status code
        int nRetCode = 403;
        try
        {
            // With the example line above this parses "407"; a non-numeric token leaves the result
            // at 403.
            nRetCode = Integer.parseInt(ReceivedPath.GetNext());
        }
        catch (NumberFormatException e)
        {}

        return nRetCode;
    }

    String m_sEndpointName;
    String m_sPeerName;

    public void SetNames(String sEndpoint, String sPeer)
    {
        // new String with a null argument throws NullPointerException, so both names must be
        // non-null.
        m_sEndpointName = new String(sEndpoint);
        m_sPeerName = new String(sPeer);
    }

    public String GetProxyAddress()
    {
        return m_sProxyAddress;
    }

    public void SetProxyAddress(String sProxyAddress)
    {
        // A null address throws NullPointerException here, whereas SetLogin and SetPwd ignore
        // null.
        m_sProxyAddress = new String(sProxyAddress);
    }

    public int GetProxyPort()
    {
        return m_nProxyPort;
    }

    public void SetProxyPort(int nProxyPort)
    {
        m_nProxyPort = nProxyPort;
    }

    String m_sProxyLogin;
    String m_sProxyPwd;

    void SetLogin(String sLogin)
    {
        // A null login is ignored, so the previous value, initially "", is kept.
        if (sLogin == null)
        {
            return;
        }
        m_sProxyLogin = new String(sLogin);
    }

    void SetPwd(String sPwd)
    {
        // A null password is ignored in the same way as a null login.
        if (sPwd == null)
        {
            return;
        }
        m_sProxyPwd = new String(sPwd);
    }

    String GetPwd() { return m_sProxyPwd; }

    String GetLogin()
    {
        return m_sProxyLogin;
    }
}
