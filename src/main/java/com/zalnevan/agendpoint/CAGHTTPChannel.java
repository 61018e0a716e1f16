/*
 * Carries frames to a broker through an HTTP proxy, one request per exchange. Open probes the
 * proxy with a GET for the broker root and records in m_bNeedAuthentication whether the proxy
 * answered 200 or 407, closing that probe socket either way. SendFrame then opens a fresh socket
 * to the proxy, wraps the frame in a command frame and POSTs it, adding Basic proxy credentials
 * when the probe asked for them. GetFrame must follow on the same m_oSocket to read the status
 * line, headers and body, decode the reply frame and close the socket. Results are returned as
 * codes through SetError.
 */
package com.zalnevan.agendpoint;

import com.zalnevan.net.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;

class CAGHTTPChannel extends CAGTCPChannel
{
	/**
	 * Proxy host and port that every socket of this channel connects to; the broker address only
	 * appears inside the request URLs.
	 */
	String m_sProxyAddress;
	int m_nProxyPort;
	/**
	 * Credentials for Basic proxy authentication, joined as login:password; both are empty by
	 * default and stay unchanged when SetLogin or SetPwd get null.
	 */
	String m_sProxyLogin;
	String m_sProxyPwd;

	/**
	 * Both names are embedded in the POST path built by SendFrame, so SetNames has to be called
	 * before the first frame is sent.
	 */
	String m_sEndpointName;
	String m_sPeerName;

	/**
	 * Starts true and is set to true again by Close; only a 200 answer to the probe in Open clears
	 * it, which drops the Proxy-Authorization header from POST requests.
	 */
	boolean m_bNeedAuthentication;

	public CAGHTTPChannel()
	{
		m_sProxyAddress = null;
		m_nProxyPort = AG_DEFAULT_HTTP_PORT_INT;
		m_sProxyLogin = "";
		m_sProxyPwd = "";
		m_bNeedAuthentication = true;
		m_nChannelType = ag_ctHTTP;
	}

	int Open()
	{
		// A second Open without Close fails and leaves the current state as it is.
		if (m_bIsOpen)
			return SetError(agAlreadyConnected);

		if ( m_sBrokerAddress == null || m_sBrokerAddress.compareTo("") == 0)
			return SetError(agBrokerNeeded, "You must specify a broker address.");
		if ( m_sProxyAddress == null || m_sProxyAddress.compareTo("") == 0)
			return SetError(agProxyNeeded, "You must specify a proxy address in HTTP mode.");
		
		try
		{
			// Probe the proxy to find out whether it asks for authentication
			switch (SendGetRequest())
			{
			case 200 :
				m_bNeedAuthentication = false;
				break;

			case 407 :
				m_bNeedAuthentication = true;
				break;
			// Any other status is an error, including the 403 that SendGetRequest substitutes for
			// an unparsable code. GetErrorReason runs before SetError here, so the message carries
			// the text stored by SendGetRequest, e.g. "502 Bad Gateway" for the status line
			// "HTTP/1.0 502 Bad Gateway".
			default :
				m_oSocket.close();
				return SetError(agHTTPError, "Error while contacting proxy. Proxy error " + GetErrorReason());
			}
			m_oSocket.close();
		}
		catch (UnknownHostException ex)
		{
			// UnknownHostException and InterruptedIOException are subclasses of IOException, so
			// they are caught first; a socket timeout is an InterruptedIOException and ends up as
			// agTimeout.
			return SetError(agInvalidProxy, "UnknownHostException, " + ex.getMessage());
		}
		catch (InterruptedIOException ex)
		{
			return SetError(agTimeout, ex.getMessage());
		}
		catch (IOException ex)
		{
			return SetError(agProxyNotResponding, "IOException, " + ex.getMessage());
		}

		// Open keeps no connection: the probe socket is already closed here, and each SendFrame
		// opens its own.
		m_bIsOpen = true;

		return SetError(0);
	}

	int Close()
	{
		// The flag goes back to its constructor value; m_oSocket is the socket of the last
		// exchange.
		m_bIsOpen = false;
		m_bNeedAuthentication = true;
		try
		{
			m_oSocket.close();
		}
		catch (java.io.IOException ex)
		{
			return SetError(agGenericCloseError, "Error while closing socket connection, " + ex.getMessage());
		}
		return SetError(0);
	}

	public String GetProxyAddress()
	{
		return m_sProxyAddress;
	}

	public void SetProxyAddress(String sProxyAddress)
	{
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

	public void SetNames(String sName, String sPeerName)
	{
		m_sEndpointName = new String(sName);
		m_sPeerName = new String(sPeerName);
	}

	int SendFrame(CAGFrame oFrame, byte nFlags)
	{
		OutputStream oOutput;
		String sRequest;

		if (oFrame == null)
		{
			return SetError(agFrameError, "Null parameter passed to SendFrame function.");
		}

		try
		{
			// Each frame gets a new connection to the proxy; GetFrame reads the answer from this
			// socket and closes it.
			m_oSocket = new Socket(m_sProxyAddress, m_nProxyPort);

			if (SetTimeout(m_nTimeout) != 0)
				return GetError();
		}
		catch (IOException ex)
		{
			return SetError(agGenericOpenError, ex.getMessage());
		}
		
		

		String sAuthentication = "";
		if (m_bNeedAuthentication)
		{
			// Example: login "user" and password "pw" give "user:pw", which is turned into bytes
			// with m_sEncod before Base64, or with the platform default charset if that name is
			// unsupported.
			String sAuth = m_sProxyLogin + ":" + m_sProxyPwd;

			try
			{
				sAuthentication = "Proxy-Authorization: Basic " + Base64.encode(sAuth.getBytes(m_sEncod)) + "\r\n";
			}
			catch (UnsupportedEncodingException e)
			{
				sAuthentication = "Proxy-Authorization: Basic " + Base64.encode(sAuth.getBytes()) + "\r\n";
			}
		}

		m_oBuffer.Reset();
		
		// Wrap the frame in a command frame before sending it through the proxy
		CAGFrame oSendFrame = new CAGFrame();
		// The caller's frame becomes the value of slot AG_SEND_FRAME_SLOT, the same slot name that
		// CAGReadStreamFrame.GetAndAnalyzeHeader checks in deep mode.
		oSendFrame.SetSlotValue(AG_SEND_FRAME_SLOT, oFrame);
		CAGBuffer oFrameBuf = new CAGBuffer();
		// The wrapper is serialized before the headers are built, because Content-Length must
		// equal the byte size of this buffer.
		oSendFrame.ConvertToBuffer(oFrameBuf, nFlags);
		sRequest = "POST http://" + m_sBrokerAddress + ":" + m_nBrokerPort + "/" + m_sEndpointName + "_"
				+ m_sPeerName + "_0" + "_0_" + iAGEndpointConstants.AG_SMTP_DOMAIN_STRING + "_via_proxy.html HTTP/1.0\r\n"
				+ "Pragma: no-cache\r\nConnection: Keep-Alive\r\n" + sAuthentication + "Content-Length: " + oFrameBuf.GetSize() + "\r\n\r\n";
		oOutput = null;

		try
		{
			oOutput = m_oSocket.getOutputStream();
			// The headers are encoded with m_sEncod and the raw body follows the blank line;
			// nothing is read here, and the response is left for GetFrame.
			oOutput.write(sRequest.getBytes(m_sEncod));
			oOutput.write(oFrameBuf.GetBuffer());

		}
		catch (InterruptedIOException ex)
		{
			return SetError(agTimeout, ex.getMessage());
		}
		catch (IOException ex)
		{
			return SetError(agGenericWriteError, ex.getMessage());
		}
		oFrameBuf = null;
		return SetError(0);
	}

	void SetLogin(String sLogin)
	{
		if (sLogin == null)
			return;
		m_sProxyLogin = new String(sLogin);
	}

	void SetPwd(String sPwd)
	{
		if (sPwd == null)
			return;
		m_sProxyPwd = new String(sPwd);
	}

	String GetPwd()
	{
		return m_sProxyPwd;
	}

	String GetLogin()
	{
		return m_sProxyLogin;
	}

	int GetFrame(CAGFrame oFrame)
	{
		if (oFrame == null)
			return SetError(agFrameError, "null parameter in Get(CAGFrame) method.");

		try
		{
			// Reads the reply on the socket opened by the preceding SendFrame.
			InputStream oInput = m_oSocket.getInputStream();

			String sStatus = ReadLine( oInput);
			// A status line such as "HTTP/1.0 200 OK" is split on spaces into HTTP/1.0, 200 and
			// OK.
			CAGPath oPath = new CAGPath(sStatus, '\040');

			// A null status line makes CAGPath record a path error, which is caught here. An empty
			// line passes this check but has no elements, so GetNext returns null, parseInt fails
			// and the default status applies.
			if (oPath.GetError() != 0)
				return SetError(agHTTPError, "No answer from proxy");

			oPath.GetFirst();

			// 400 is kept when the second element is missing or not a number, which sends control
			// to the error branch.
			int nStatus = 400;

			try
			{
				nStatus = Integer.parseInt(oPath.GetNext());
			}
			catch (java.lang.NumberFormatException ex)
			{
			}

			switch (nStatus)
			{
			case 200 :
				int nLength = 0;
				// Read the headers up to the empty line, keeping Content-Length
				String sLine = ReadLine( oInput);
				while (sLine.length() != 0)
				{
					String sKey;
					String sValue;

					// Example: "Content-Length: 128" gives the key "Content-Length" (one trailing
					// space is dropped if present) and the value "128" (one leading space is
					// dropped); the key test ignores case.
					int nValueIndex = sLine.indexOf('\072');
					sKey = sLine.substring(0, nValueIndex);
					if (sKey.charAt(sKey.length() - 1) == '\040')
					{
						sKey = sKey.substring(0, nValueIndex - 1);
					}

					if (sKey.toUpperCase().compareTo("CONTENT-LENGTH") == 0)
					{
						sValue = sLine.substring(nValueIndex + 1);
						if (sValue.charAt(0) == '\040')
						{
							sValue = sValue.substring(1);
						}
						try
						{
							nLength = Integer.parseInt(sValue);
						}
						catch (java.lang.NumberFormatException ex)
						{
						}
					}
					sLine = ReadLine( oInput);
				}

				// A missing, zero or unparsable Content-Length leaves nLength at 0, and the body
				// is not read because its size is unknown.
				if (nLength == 0)
				{
					m_oSocket.close();
					return SetError(	agGenericWriteError, 
										"Error while receiving data from proxy. Unable to read the length of the CAGFrame.");
				}

				byte []nBuffer = ReadBlock(nLength);

				// The body is the serialized reply frame, decoded into the caller's frame.
				oFrame.ConvertFromBuffer(new CAGBuffer(nBuffer), true);

				nBuffer = null;
				m_oSocket.close();
				return SetError(0);
			default :
				m_oSocket.close();
				// GetNextPath returns the status code with its reason, e.g. "502 Bad Gateway".
				return SetError(agHTTPError, "Error while receiving data throw proxy. Proxy error " + oPath.GetNextPath());
			}
		}
		catch (InterruptedIOException ex)
		{
			return SetError(agTimeout, ex.getMessage());
		}
		catch (IOException ex)
		{
			return SetError(agGenericReadError, ex.getMessage());
		}
	}

	/**
	 * Sends a GET for the broker root on a new proxy socket and returns the HTTP status code. The
	 * code and reason text are stored with SetErrorReason for Open's error message. The socket is
	 * left open for Open to close, and an unparsable code yields 403.
	 */
	private int SendGetRequest() throws java.io.InterruptedIOException, java.io.IOException
	{
		// No credentials are sent, so a proxy that needs them answers 407.
		String sRequest = "GET http://" + m_sBrokerAddress + ":" + m_nBrokerPort + "/ HTTP/1.0\r\nConnection: Keep-Alive\r\n\r\n";
		
		m_oSocket = new Socket(m_sProxyAddress, m_nProxyPort);

		int nErrorCode  = SetTimeout(m_nTimeout);
		if (nErrorCode != 0)
			return nErrorCode;

		m_oSocket.getOutputStream().write(sRequest.getBytes(m_sEncod));

		InputStream oInput = m_oSocket.getInputStream();

		String sStatus = ReadLine( oInput);

		CAGPath oPath = new CAGPath(sStatus, '\040');

		if (oPath.GetError() != 0)
			return SetError(agHTTPError, "No answer from proxy");
		oPath.GetFirst();
		
		SetErrorReason(oPath.GetNextPath());

		int nStatus = 403;

		try
		{
			nStatus = Integer.parseInt(oPath.GetNext());
		}
		catch (java.lang.NumberFormatException ex)
		{
		}
		return nStatus;
	}

	private int SendAuthorization() throws java.io.InterruptedIOException, java.io.IOException
	{
		int nErrorCode;

		m_oSocket = new Socket(m_sProxyAddress, m_nProxyPort);

		nErrorCode = SetTimeout(m_nTimeout);
		if (nErrorCode !=	0)
			return nErrorCode;

		if (m_sProxyLogin.length() == 0 && m_sProxyPwd.length() == 0)
		{
			m_oSocket.close();
			return SetError(agHTTPError, "Proxy authentication needed but login and password are missing.");
		}
		String sAuth = m_sProxyLogin + ":" + m_sProxyPwd;
		
		String sRequest = "GET http://" + m_sBrokerAddress + ":" + m_nBrokerPort + "/ HTTP/1.0\r\n"
				+ "Connection: Keep-Alive\r\n" + "Proxy-Authorization: Basic " + Base64.encode(sAuth.getBytes(m_sEncod)) + "\r\n\r\n";

		m_oSocket.getOutputStream().write(sRequest.getBytes(m_sEncod));

		InputStream oInput = m_oSocket.getInputStream(); 

		String sStatus = ReadLine( oInput);

		CAGPath oPath = new CAGPath(sStatus, '\040');

		if (oPath.GetError() != 0)
			return SetError(agHTTPError, "No answer from proxy");
		oPath.GetFirst();

		String sResponse = oPath.GetNextPath();
		SetErrorReason(sResponse);
		int nStatus = 403;
		try
		{
			nStatus = Integer.parseInt(oPath.GetNext());
		}
		catch (java.lang.NumberFormatException ex)
		{
		}

		switch (nStatus)
		{
		case 200 :
			byte[] nBuffer;
			int nLength = 0;
			String sLine = ReadLine( oInput);
			while (sLine.length() != 0)
			{
				String sKey, sValue;
				int nValueIndex = sLine.indexOf('\072');

				sKey = sLine.substring(0, nValueIndex);
				if (sKey.charAt(sKey.length() - 1) == '\040')
				{
					sKey = sKey.substring(0, nValueIndex - 1);
				}
				if (sKey.toUpperCase().compareTo("CONTENT-LENGTH") == 0)
				{
					sValue = sLine.substring(nValueIndex + 1);
					if (sValue.charAt(0) == '\040')
					{
						sValue = sValue.substring(1);
					}
					try
					{
						nLength = Integer.parseInt(sValue);
					}
					catch (java.lang.NumberFormatException ex)
					{
					}
				}
				sLine = ReadLine( oInput);
			} 

			if (nLength == 0)
			{
				m_oSocket.close();
				return SetError(agGenericWriteError, "Error while receiving data from proxy. Unable to read the length of the CAGFrame.");		
			}
			else
			{
				nBuffer = ReadBlock(nLength);
				nBuffer = null;

				return SetError(0);
			}
		default :
			m_oSocket.close();
			return SetError(agHTTPError, "Error while authenticating. Proxy error " + oPath.GetNextPath());
		}
	}
}
