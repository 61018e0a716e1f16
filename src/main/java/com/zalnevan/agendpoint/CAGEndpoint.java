/*
 * Connects an endpoint to a broker over a channel object picked from a parameter frame: plain TCP,
 * secure TCP through a proxy, or HTTP. Open builds or reuses that channel, applies the frame's
 * settings, opens it and, except on HTTP, sends a registration frame and waits for the broker's
 * verdict. Get and Send then require an open channel, accept an optional per-call peer override,
 * and dispatch by communication mode to the sync or async helpers, which speak a fixed sequence of
 * command bytes and frames. Every method reports through SetError inherited from CAGObject, so the
 * returned code and the stored error agree. Platform, version and language strings are static and
 * shared by all endpoints.
 */
package com.zalnevan.agendpoint;

public class CAGEndpoint extends CAGObject implements iAGEndpointConstants {
	/**
	 * Current channel. Open replaces it only after every parameter check has passed, so a failed
	 * check leaves the previous channel and its settings in place. Close does not clear it, which
	 * is what lets Open(null) reopen with the old settings.
	 */
	CAGChannel m_oChannel;
	String m_sEndpointName;
	String m_sPeerName;
	String m_sPassword;
	/**
	 * Static: the first constructor fills this and the two fields below, and every later endpoint
	 * reuses the same values.
	 */
	static String m_sPlatform;
	static String m_sPlatformVersion;
	static String m_sLanguageCode;
	/**
	 * Reset to no encryption on each Open and then taken from the frame, so a level never carries
	 * over from an earlier Open.
	 */
	byte m_nEncryptionLevel;
	/**
	 * Joins the major, minor and build constants with dots, and is sent to the broker in the
	 * registration frame.
	 */
	static String m_sEndpointVersion = AGVERMAJORSTR + "." + AGVERMINORSTR + "." + PROD_VERBUILDSTR;
	byte m_nCommunicationMode;

	public CAGEndpoint() {
		m_oChannel = null;
		m_sEndpointName = null;
		m_sPeerName = null;
		m_sPassword = "";
		m_nEncryptionLevel = AG_NO_ENCRYPTION_LEVEL;
		m_nCommunicationMode = 0;

		// The null check makes the system properties be read only once per JVM. If a security
		// manager refuses access, fixed fallback strings are used instead of failing construction.
		if (m_sPlatform == null) {
			try {
				m_sPlatform = "Endpoint java on "
						+ System.getProperty("os.name", "unknown");
				m_sPlatformVersion = System.getProperty("os.version", "unknown");
				m_sLanguageCode = System
						.getProperty("user.language", "unknown");
			} catch (SecurityException e) {
				m_sPlatform = "Endpoint java";
				m_sPlatformVersion = "unknown";
				m_sLanguageCode = "unknown";
			}
		}
	}

	/**
	 * Returns 0 on success or an error code. Settings are applied in order: channel kind, timeout,
	 * mode, broker, proxy, names, then encryption. After that the channel is opened, SSL is set
	 * up, and the broker handshake runs. An early return leaves m_oChannel untouched, but fields
	 * already set, such as the endpoint name or mode, stay changed.
	 */
	public int Open(CAGFrame oParamFrame) {

		CAGChannel oNewChannel = m_oChannel;
		
		// With neither a frame nor a channel there is nothing to open or reopen.
		if ((oParamFrame == null) && (m_oChannel == null)) {
			return SetError(agChannelInvalid,"A ParamFrame must be given.");
		}
		// Without a frame, the existing channel is reopened with the settings it has.
		if (oParamFrame == null) {
			oParamFrame = new CAGFrame();
		}

		// The type slot may hold any integer width and is narrowed by byteValue; for example an
		// int 300 becomes byte 44. A slot present but not integral counts as absent.
		boolean bCreateOrSetChannelType = false;
		byte nChannelType = ag_ctTCPIPSocket;
		
		if (oParamFrame.HasSlot(AG_CHANNEL_TYPE_PARAM) == 0) {
			bCreateOrSetChannelType = true;
			if (oParamFrame.IsByte(AG_CHANNEL_TYPE_PARAM) == 0) {
				nChannelType = (oParamFrame.GetByteValue(AG_CHANNEL_TYPE_PARAM)).byteValue();
			}
			else if (oParamFrame.IsShort(AG_CHANNEL_TYPE_PARAM) == 0) {
				nChannelType = (oParamFrame.GetShortValue(AG_CHANNEL_TYPE_PARAM)).byteValue();
			}
			else if (oParamFrame.IsInt(AG_CHANNEL_TYPE_PARAM) == 0) {
				nChannelType = (oParamFrame.GetIntValue(AG_CHANNEL_TYPE_PARAM)).byteValue();
			}
			else if (oParamFrame.IsLong(AG_CHANNEL_TYPE_PARAM) == 0) {
				nChannelType = (oParamFrame.GetLongValue(AG_CHANNEL_TYPE_PARAM)).byteValue();
			}
			else {
				bCreateOrSetChannelType = false;
			}
		}
		
		// When the frame names a channel type, a fresh channel object is built; otherwise the
		// existing channel is reused. Either way an open channel refuses with error 34.
		if ( bCreateOrSetChannelType == true )
		{
			// Only a channel that is already open blocks a new one; a closed channel is simply
			// replaced.
			if (m_oChannel != null && m_oChannel.IsOpen()) {
				return SetError(agAlreadyConnected,"A connection already exists.");
			}
			switch ( nChannelType )
			{
				case ag_ctTCPIPSocket :
		
					// For a TCP type, a non-empty proxy string selects the secure channel and an
					// empty one the plain channel. With no proxy slot, the class of the previous
					// channel is kept.
					if (oParamFrame.IsString(AG_PROXY_ADDRESS_PARAM) == 0) {
						if (oParamFrame.GetStringValue(AG_PROXY_ADDRESS_PARAM).length() == 0 ) {
							oNewChannel = new CAGTCPChannel();
						}
						else {
							oNewChannel = new CAGSecureChannel();
						}
					}
					else {
						if ( m_oChannel instanceof CAGSecureChannel ) {
							oNewChannel = new CAGSecureChannel();
						}
						else {
							oNewChannel = new CAGTCPChannel();
						}
					}
					break;
	
				case ag_ctPipe :
					return SetError(agNotSupported,"Channel type not supported.");
				case ag_ctInfrared :
					return SetError(agNotSupported,"Channel type not supported.");
				case ag_ctSMTP :
					return SetError(agNotSupported,"Channel type not supported.");
				case ag_ctPOP3 :
					return SetError(agNotSupported,"Channel type not supported.");
				case ag_ctHTTP : 
					oNewChannel = new CAGHTTPChannel();
					break;
				case ag_ctFTP :
				default :
					return SetError(agNotSupported,"Channel type not supported.");
			}

			// carry the settings of the previous channel over to the new one
			if (m_oChannel != null) {
				oNewChannel.SetBrokerAddress(m_oChannel.m_sBrokerAddress);
				oNewChannel.SetBrokerPort(m_oChannel.GetBrokerPort());
				oNewChannel.SetTimeout(m_oChannel.GetTimeout());
				if ( (oNewChannel.GetChannelType() == ag_ctHTTP ) && (m_oChannel.GetChannelType() == ag_ctHTTP ) )
				{
					((CAGHTTPChannel) oNewChannel).SetProxyAddress(((CAGHTTPChannel) m_oChannel).GetProxyAddress());
					((CAGHTTPChannel) oNewChannel).SetProxyPort(((CAGHTTPChannel) m_oChannel).GetProxyPort());
					((CAGHTTPChannel) oNewChannel).SetNames(m_sEndpointName, m_sPeerName);				
				}
				else if ((oNewChannel instanceof CAGSecureChannel) && ( m_oChannel instanceof CAGSecureChannel))
				{
					((CAGSecureChannel) oNewChannel).SetProxyAddress(((CAGSecureChannel) m_oChannel).GetProxyAddress());
					((CAGSecureChannel) oNewChannel).SetProxyPort(((CAGSecureChannel) m_oChannel).GetProxyPort());
					((CAGSecureChannel) oNewChannel).SetNames(m_sEndpointName, m_sPeerName);		
				}
			}
		} else if (oNewChannel != null) {
			if (oNewChannel.IsOpen() ) {
				return SetError(agAlreadyConnected,"A connection already exists.");
			}
		} 
		else 
		{
			// No channel yet and no type given: default to TCP, choosing the secure variant when a
			// non-empty proxy address is supplied.
			if (oParamFrame.IsString(AG_PROXY_ADDRESS_PARAM) == 0) {
				if (oParamFrame.GetStringValue(AG_PROXY_ADDRESS_PARAM).length() == 0 ) {
					oNewChannel = new CAGTCPChannel();
				}
				else {					
					oNewChannel = new CAGSecureChannel();
				}
			}
			else {
				oNewChannel = new CAGTCPChannel();
			}
		}

		// The channel validates the timeout itself; its error code and reason are passed up
		// unchanged.
		if (oParamFrame.IsInt(AG_TIMEOUT_PARAM) == 0) {
			int nErrorValue = oNewChannel.SetTimeout(oParamFrame.GetIntValue(AG_TIMEOUT_PARAM));
			if (nErrorValue != 0) {
				return SetError(nErrorValue, oNewChannel.GetErrorReason());
			}
		}

		// Any integral slot is narrowed to a byte. When the slot is absent or not integral, the
		// mode from an earlier Open is kept.
		if (oParamFrame.HasSlot(AG_COMMUNICATION_MODE_PARAM) == 0) {
			switch (oParamFrame.GetType(AG_COMMUNICATION_MODE_PARAM)) {
				case agByte : 
				case agShort :
				case agInt :
				case agLong :
					m_nCommunicationMode = ((Number) oParamFrame
							.GetSlotValue(AG_COMMUNICATION_MODE_PARAM))
							.byteValue();
					break;
			}
		}

		// The mode has already been stored by this point, so an invalid value stays in the field
		// after this error.
		if (m_nCommunicationMode != ag_cmSync
				&& m_nCommunicationMode != ag_cmAsync) {
			return SetError(
					agBadMode,
					"The communication mode must be in synchronous (ag_cmSync) or asynchronous (ag_cmAsync) mode.");
		}
		if (oParamFrame.IsString(AG_BROKER_ADDRESS_PARAM) == 0) {
			oNewChannel.SetBrokerAddress(oParamFrame
					.GetStringValue(AG_BROKER_ADDRESS_PARAM));

		}

		// The port may be an int or a numeric string. For example "8080" sets 8080, while "80a"
		// fails with agInvalidBroker.
		if (oParamFrame.IsInt(AG_BROKER_PORT_PARAM) == 0) {
			oNewChannel.SetBrokerPort(oParamFrame
					.GetIntValue(AG_BROKER_PORT_PARAM));

		} else if (oParamFrame.IsString(AG_BROKER_PORT_PARAM) == 0) {
			try {
				String sNumericValue = oParamFrame
						.GetStringValue(AG_BROKER_PORT_PARAM);
				int nNumericValue = Integer.parseInt(sNumericValue);
				oNewChannel.SetBrokerPort(nNumericValue);
			} catch (NumberFormatException e) {
				return SetError(agInvalidBroker,
						"The broker port must be a number.");
			}
		}

		// Proxy address, port, login and password are accepted only by HTTP or secure channels. On
		// a plain TCP channel each one makes Open fail with agInvalidProtocol.
		if (oParamFrame.IsString(AG_PROXY_ADDRESS_PARAM) == 0) {

			if (oNewChannel.GetChannelType() == ag_ctHTTP) {
				((CAGHTTPChannel) oNewChannel).SetProxyAddress(oParamFrame
						.GetStringValue(AG_PROXY_ADDRESS_PARAM));
			}else {
				if(oNewChannel instanceof	CAGSecureChannel) {
					((CAGSecureChannel) oNewChannel).SetProxyAddress(oParamFrame
							.GetStringValue(AG_PROXY_ADDRESS_PARAM));	
				} else {
					return SetError(agInvalidProtocol,
							"You can specify a proxy only with ag_ctHTTP or secure channel type.");
				}
			}
		}

		// Same as the broker port: an int or a numeric string, and a string that does not parse
		// fails with agInvalidParameter.
		if (oParamFrame.IsInt(AG_PROXY_PORT_PARAM) == 0) {
			if (oNewChannel.GetChannelType() == ag_ctHTTP) {
				((CAGHTTPChannel) oNewChannel).SetProxyPort(oParamFrame
						.GetIntValue(AG_PROXY_PORT_PARAM));
			} else {
				if(oNewChannel instanceof CAGSecureChannel) {
					((CAGSecureChannel) oNewChannel).SetProxyPort(oParamFrame
							.GetIntValue(AG_PROXY_PORT_PARAM));
				} else {
					return SetError(agInvalidProtocol,
							"You can specify a proxy only with ag_ctHTTP or secure channel type.");
				}
			}
		} else if (oParamFrame.IsString(AG_PROXY_PORT_PARAM) == 0) {
			if (oNewChannel.GetChannelType() == ag_ctHTTP) {
				try {
					String sNumericValue = oParamFrame
							.GetStringValue(AG_PROXY_PORT_PARAM);
					int nNumericValue = Integer.parseInt(sNumericValue);
					((CAGHTTPChannel) oNewChannel)
							.SetProxyPort(nNumericValue);
				} catch (NumberFormatException e) {
					return SetError(agInvalidParameter,
							"The proxy port must be a number.");
				}
			} else {
				if (oNewChannel instanceof CAGSecureChannel){
					try {
						String sNumericValue = oParamFrame
								.GetStringValue(AG_PROXY_PORT_PARAM);
						int nNumericValue = Integer.parseInt(sNumericValue);
						((CAGSecureChannel) oNewChannel)
								.SetProxyPort(nNumericValue);
					} catch (NumberFormatException e) {
						return SetError(agInvalidParameter,
								"The proxy port must be a number.");
					}
				} else {
					return SetError(agInvalidProtocol,
							"You can specify a proxy only with ag_ctHTTP or secure channel type.");
				}
			}
		}

		if (oParamFrame.IsString(AG_PROXY_USER_LOGIN) == 0) {
			String sValue = oParamFrame.GetStringValue(AG_PROXY_USER_LOGIN);
			if (oNewChannel.GetChannelType() == ag_ctHTTP) {
				((CAGHTTPChannel) oNewChannel).SetLogin(sValue);
			} else {
				if (oNewChannel instanceof CAGSecureChannel) {
					((CAGSecureChannel) oNewChannel).SetLogin(sValue);
				} else {
					return SetError(agInvalidProtocol,
							"You can specify a proxy login only with ag_ctHTTP or secure channel type.");
				}
			}
		}

		if (oParamFrame.IsString(AG_PROXY_USER_PASSWORD) == 0) {
			String sValue = oParamFrame
					.GetStringValue(AG_PROXY_USER_PASSWORD);
			if (oNewChannel.GetChannelType() == ag_ctHTTP) {
				((CAGHTTPChannel) oNewChannel).SetPwd(sValue);
			} else {
				if (oNewChannel instanceof CAGSecureChannel) {
					((CAGSecureChannel) oNewChannel).SetPwd(sValue);
				} else {
					return SetError(agInvalidProtocol,
							"You can specify a proxy password only with ag_ctHTTP or secure channel type.");
				}
			}
		}

		// The name is required only when none is stored from an earlier Open. It is checked with
		// sync rules whatever the mode, so an empty name or one containing '*' is rejected.
		if (oParamFrame.IsString(AG_ENDPOINT_NAME_PARAM) != 0) {
			if (m_sEndpointName == null) {
				return SetError(agBadEndpointName,
						"You must specify an endpoint name.");
			}
		} else {
			String sValue = oParamFrame.GetStringValue(AG_ENDPOINT_NAME_PARAM);
			int nVerifyName = VerifyName(sValue, ag_cmSync);
			if (nVerifyName != 0) {
				return nVerifyName;
			}
			m_sEndpointName = new String(sValue);
		}

		if (oParamFrame.IsString(AG_ENDPOINT_PWD_PARAM) == 0) {
			m_sPassword = oParamFrame.GetStringValue(AG_ENDPOINT_PWD_PARAM);
		}

		// A missing peer name is an error only in sync mode. In async mode it may stay null, and
		// then each Get or Send must supply one.
		if (oParamFrame.IsString(AG_PEER_NAME_PARAM) != 0) {
			if (m_sPeerName == null && m_nCommunicationMode == ag_cmSync) {
				return SetError(agBadPeerName,
						"You must specify a Peer name in synchronous mode.");
			}

		} else {
			String sValue = oParamFrame.GetStringValue(AG_PEER_NAME_PARAM);
			int nVerifyName = VerifyName(sValue, m_nCommunicationMode);
			if (nVerifyName != 0) {
				return nVerifyName;
			}
			m_sPeerName = new String(sValue);
		}

		// A non-integral encryption slot leaves the level at no encryption.
		m_nEncryptionLevel = AG_NO_ENCRYPTION_LEVEL;
		if (oParamFrame.HasSlot(AG_ENCRYPTION_PARAM) == 0) {
			switch (oParamFrame.GetType(AG_ENCRYPTION_PARAM)) {
			case agByte : 
			case agShort :
			case agInt :
			case agLong :
				m_nEncryptionLevel = ((Number) oParamFrame
						.GetSlotValue(AG_ENCRYPTION_PARAM)).byteValue();
				break;
			}
		}

		m_oChannel = null;
		m_oChannel = oNewChannel;
			
		// The new channel is already stored, so if opening fails the endpoint keeps a channel that
		// is not open, and a later Open may replace it.
		int nRet = m_oChannel.Open();
		if (nRet != 0) {
			return SetError(nRet, m_oChannel.GetErrorReason());
		}

		// SSL is layered after the socket opens. It needs a TCP socket channel and the jssl class
		// on the classpath; otherwise the just-opened channel is closed again.
		switch (m_nEncryptionLevel) {
		case AG_SSL_ENCRYPTION_LEVEL :
			if (m_oChannel.GetChannelType() == ag_ctTCPIPSocket) {

				if (IsSSLEnabled()) {
					int nSetSecureSocket = ((CAGTCPChannel) m_oChannel)
							.SetSecureSocket();
					if (nSetSecureSocket != 0) {
						SetError(nSetSecureSocket, m_oChannel.GetErrorReason());
						m_oChannel.Close();
						return GetError();
					}
				} else {
					m_oChannel.Close();
					return SetError(
							agInvalidProtocol,
							"This version of Netsize Active Gateway (c) is not enabled for SSL encryption.");
				}
			} else {
				m_oChannel.Close();
				return SetError(
						agInvalidProtocol,
						"SSL must be used with ag_ctTCPIPSocket channel type.");
			}
		}

		// HTTP and SMTP channels skip the broker handshake, and Open reports success at this
		// point.
		switch (m_oChannel.GetChannelType()) {

		case ag_ctSMTP :
		case ag_ctHTTP :
			return SetError(0);
		}

		// announce this endpoint to the broker and wait for its answer
		CAGFrame oRequest = new CAGFrame();
		// The handshake frame carries identity, password, mode, host and platform data that the
		// broker uses to accept the endpoint.
		oRequest.SetSlotValue(AG_VERSION_SLOT_OLD, 0);
		oRequest.SetSlotValue(AG_ENDPOINT_DNS_NAME, m_oChannel.GetHostName());
		oRequest.SetSlotValue(AG_PROTOCOL_VER_SLOT, AG_CHANNEL_CURRENT_PROTOCOL);
		oRequest.SetSlotValue(AG_ENDPOINT_PWD_SLOT, m_sPassword);
		oRequest.SetSlotValue(AG_COM_MODE_SLOT, (int) m_nCommunicationMode);
		oRequest.SetSlotValue(AG_ENDPOINT_SLOT, m_sEndpointName);
		oRequest.SetSlotValue(AG_ENDPOINT_IP_ADDRESS, m_oChannel.GetHostAddress());
		// Timeout and peer slots are sent only outside async mode, because an async endpoint names
		// its peer per request.
		if (m_nCommunicationMode != ag_cmAsync) {
			oRequest.SetSlotValue(AG_TIMEOUT_SLOT, m_oChannel.GetTimeout());
			oRequest.SetSlotValue(AG_PEER_SLOT, m_sPeerName);
		}

		oRequest.SetSlotValue(AG_ENDPOINT_USER_LANGUAGE_CODE, m_sLanguageCode);
		oRequest.SetSlotValue(AG_ENDPOINT_SYSTEM_LANGUAGE_CODE, m_sLanguageCode);
		oRequest.SetSlotValue(AG_ENDPOINT_PLATFORM_VERSION, m_sPlatformVersion);
		oRequest.SetSlotValue(AG_ENDPOINT_PLATFORM, m_sPlatform);

		oRequest.SetSlotValue(AG_ENDPOINT_CHARACTER_CODE, (int) m_nUnicode);
		oRequest.SetSlotValue(AG_ENDPOINT_VERSION, m_sEndpointVersion);

		// An extended frame, if present, is forwarded as is.
		if (oParamFrame.IsFrame(AG_EXTENDED_PARAM) == 0) {
			CAGFrame oValue = oParamFrame.GetFrameValue(AG_EXTENDED_PARAM);
			oRequest.SetSlotValue(AG_EXTENDED_PARAM, oValue);
		}

		// On a send failure the error is recorded before Close, so the channel's reason is
		// captured while the channel is still intact.
		nRet = m_oChannel.SendFrame(oRequest, m_nEncryptionLevel);
		if (nRet != 0) {
			SetError(nRet, m_oChannel.GetErrorReason());
			m_oChannel.Close();
			return nRet;
		}

		oRequest.Reset();
		// The request frame is cleared and reused to receive the broker's reply.
		nRet = m_oChannel.GetFrame(oRequest);
		if (nRet != 0) {
			m_oChannel.Close();
			return SetError(nRet, m_oChannel.GetErrorReason());
		}
		// The reply must carry an integer response slot. A non-zero value is the broker's refusal
		// code and is returned after the channel is closed.
		if (oRequest.IsInt(AG_RESPONSE_SLOT) != 0) {
			m_oChannel.Close();
			return SetError(agGenericError,
					"Expected slot not present in the response frame from the broker");
		}
		int nResponse = oRequest.GetIntValue(AG_RESPONSE_SLOT);
		if (nResponse != 0) {
			m_oChannel.Close();
			return SetError(nResponse);
		}

		return 0;
	}

	/**
	 * Always succeeds, even with no channel. The channel object is kept, so Open(null) can reopen
	 * it.
	 */
	public int Close() {
		if (m_oChannel == null) {
			return SetError(0);
		}
		m_oChannel.Close();
		return SetError(0);
	}

	public int Get(CAGFrame oData) {
		// Passes an empty options frame, so the stored peer name and default request are used.
		return Get(oData, new CAGFrame());
	}

	/**
	 * Sync mode reads one frame and, on TCP, acknowledges it with a single byte. Async mode writes
	 * a get command byte, then runs the frame exchange in DoGetAsync.
	 */
	public int Get(CAGFrame oData, CAGFrame oOptions) {

		int nRet = 0;

		if (m_oChannel == null) {
			return SetError(agChannelInvalid);
		}

		if (!m_oChannel.IsOpen()) {
			return SetError(agNotConnected);
		}

		if (m_oChannel.GetChannelType() == ag_ctSMTP) {
			return SetError(agNotSupported);
		}

		String sPeerName = m_sPeerName;
		// A per-call peer is checked by VerifyName first, so in sync mode a badly formed name
		// reports a name error rather than the mode error.
		if (oOptions.IsString(AG_PEER_NAME_PARAM) == 0) {
			sPeerName = oOptions.GetStringValue(AG_PEER_NAME_PARAM);
			if (VerifyName(sPeerName, m_nCommunicationMode) != 0) {
				return GetError();
			}
			if (m_nCommunicationMode == ag_cmSync) {
				return SetError(agModeIsNotAsync,
						"You can't change the peer name in synchronous mode.");
			}
		}

		if (sPeerName == null || sPeerName.length() == 0) {
			return SetError(agBadPeerName,
					"Invalid or missing peer name" + sPeerName);
		}

		switch (m_nCommunicationMode) {
		case ag_cmSync :

			// HTTP has no acknowledgement byte, so its result is returned directly.
			nRet = DoGetSync(oData);

			if (m_oChannel.GetChannelType() == ag_ctHTTP) {
				return nRet;
			}

			// tell the broker whether a message was received
			byte nCommand = AG_GET_SUCCESS_CHAR;
			// A timeout is acknowledged with the timeout byte and still returned as agTimeout. Any
			// other failure returns without acknowledging.
			if (nRet == agTimeout) {
				nCommand = AG_GET_TIMEOUT_CHAR;
			} else if (nRet != 0) {
				return nRet;
			}

			int nChannelWrite = m_oChannel.Write(nCommand);
			if (nChannelWrite != 0) {
				// A timeout while writing the acknowledgement becomes agInternalTimeout and closes
				// the channel, because the exchange with the broker is left half done.
				if (nChannelWrite == agTimeout) {
					SetError(agInternalTimeout, m_oChannel
							.GetErrorReason());
					m_oChannel.Close();
					return GetError();
				}
				return SetError(nChannelWrite, m_oChannel.GetErrorReason());
			}
			return nRet;

		case ag_cmAsync :

			nRet = m_oChannel.Write(AG_REQUEST_GET_CHAR);
			if (nRet != 0) {
				return SetError(nRet, m_oChannel.GetErrorReason());
			}

			return DoGetAsync(oData, sPeerName, oOptions);
		}
		return SetError(agGenericError);
	}

	/**
	 * Sends a request frame with the peer and options, then reads a response frame with a code and
	 * a peer. Unless the request is a remove, it reads the data frame and acknowledges it with its
	 * message id. Any timeout closes the endpoint and maps to agInternalTimeout.
	 */
	int DoGetAsync(CAGFrame oData, String sPeerName, CAGFrame oOptions) {

		CAGFrame oRequest = new CAGFrame();
		CAGFrame oResponse = new CAGFrame();
		int nRet = 0;
		boolean bRemoveMessage = false;

		oRequest.SetSlotValue(AG_PEER_SLOT, sPeerName);

		if (oOptions.IsString(AG_ASYNC_REQUEST) == 0) {
			String sRequest = oOptions.GetStringValue(AG_ASYNC_REQUEST);
			// A remove request ends after the broker's response, and no data frame follows.
			if (sRequest.equals(AG_ASYNC_REMOVE_A_MESSAGE)) {
				bRemoveMessage = true;
			}
			oRequest.SetSlotValue(AG_ASYNC_REQUEST, sRequest);
		}

		if (oOptions.HasSlot(AG_ASYNC_REQUEST_DATA) == 0) {
			oRequest.SetSlotValue(AG_ASYNC_REQUEST_DATA, oOptions
					.GetSlotValue(AG_ASYNC_REQUEST_DATA));
		}

		if (oOptions.HasSlot(AG_ASYNC_LEAVE_MESSAGE) == 0) {
			oRequest.SetSlotValue(AG_ASYNC_LEAVE_MESSAGE, oOptions
					.GetSlotValue(AG_ASYNC_LEAVE_MESSAGE));
		}

		if (oOptions.IsFrame(AG_EXTENDED_PARAM) == 0) {
			CAGFrame oValue = oOptions.GetFrameValue(AG_EXTENDED_PARAM);
			oRequest.SetSlotValue(AG_EXTENDED_PARAM, oValue);
		}

		nRet = m_oChannel.SendFrame(oRequest, m_nEncryptionLevel);
		if (nRet != 0) {
			if (nRet == agTimeout) {
				Close();
				return SetError(agInternalTimeout, m_oChannel
						.GetErrorReason());
			}

			return SetError(nRet, m_oChannel.GetErrorReason());
		}

		nRet = m_oChannel.GetFrame(oResponse);
		if (nRet != 0) {
			if (nRet == agTimeout) {
				Close();
				return SetError(agInternalTimeout, m_oChannel
						.GetErrorReason());
			}

			return SetError(nRet, m_oChannel.GetErrorReason());
		}

		// Both the integer code and the peer string are required; a malformed response closes the
		// endpoint with agFrameError.
		if (oResponse.IsInt(AG_RESPONSE_SLOT) != 0
				|| oResponse.IsString(AG_PEER_SLOT) != 0) {
			Close();
			return SetError(agFrameError);
		}

		int nResponse = oResponse.GetIntValue(AG_RESPONSE_SLOT);
		// The broker's peer name replaces the requested one and is later written into the data
		// frame.
		sPeerName = oResponse.GetStringValue(AG_PEER_SLOT);

		if (nResponse != 0) {
			return SetError(nResponse);
		}

		if (bRemoveMessage) {
			return SetError(0);
		}

		nRet = m_oChannel.GetFrame(oData);
		if (nRet != 0) {
			if (nRet == agTimeout) {
				Close();
				return SetError(agInternalTimeout, m_oChannel
						.GetErrorReason());
			}
			// For a non-timeout read failure, the code is sent back to the broker as a response
			// frame so it learns the delivery failed.
			SetError(nRet, m_oChannel.GetErrorReason());
			SendResponse(nRet);
			return nRet;
		}

		// When the data frame has no message id, the acknowledgement uses the default id.
		String sMessageId = new String(AG_DEFAULT_MESSAGE_ID_PARAM);
		if (oData.IsString(AG_MESSAGE_ID_PARAM) == 0) {
			sMessageId = oData.GetStringValue(AG_MESSAGE_ID_PARAM);
		}

		// acknowledge the received message
		oResponse.Reset();
		oResponse.SetSlotValue(AG_RESPONSE_SLOT, 0);
		oResponse.SetSlotValue(AG_MESSAGE_ID_PARAM, sMessageId);

		nRet = m_oChannel.SendFrame(oResponse, m_nEncryptionLevel);
		if (nRet != 0) {
			if (nRet == agTimeout) {
				Close();
				return SetError(agInternalTimeout, m_oChannel
						.GetErrorReason());
			}
			return SetError(nRet, m_oChannel.GetErrorReason());
		}

		// The peer the broker says the message came from is recorded in the data frame, so a
		// caller that asked for any peer can see which one sent it.
		return oData.SetSlotValue(AG_ASYNC_PEER_NAME, sPeerName);
	}

	/**
	 * Reads exactly one frame into oData and maps any channel failure to its error reason.
	 */
	int DoGetSync(CAGFrame oData) {
		int nRet = m_oChannel.GetFrame(oData);

		if (nRet != 0) {
			return SetError(nRet, m_oChannel.GetErrorReason());
		}

		return SetError(0);
	}

	/**
	 * Rejects a name containing a space, '_', '?', '/', '\\', '<', '>', ':', '|', '"', '.' or the
	 * first character of SEPARATOR. For example "sales.eu" fails at '.'. A null or empty name and
	 * a '*' are rejected only when the mode is 0. Otherwise "ab*" passes, and a null name passes
	 * because the loop is skipped.
	 */
	int VerifyName(String sName, byte nCommunicationMode) {

		if ((sName == null || sName.equals(""))
				&& nCommunicationMode == 0) {
			return SetError(agBadEndpointName,
					"You must specify an Endpoint name and a Peer name in synchronous mode.");
		}

		for (int nIndex = 0; sName != null && nIndex < sName.length(); nIndex++) {
			if ((sName.charAt(nIndex) == ' ')
					|| (sName.charAt(nIndex) == '*' && nCommunicationMode == 0)
					|| (sName.charAt(nIndex) == '_')
					|| (sName.charAt(nIndex) == '?')
					|| (sName.charAt(nIndex) == '/')
					|| (sName.charAt(nIndex) == '\\')
					|| (sName.charAt(nIndex) == '<')
					|| (sName.charAt(nIndex) == '>')
					|| (sName.charAt(nIndex) == ':')
					|| (sName.charAt(nIndex) == '|')
					|| (sName.charAt(nIndex) == '"')
					|| (sName.charAt(nIndex) == '.')
					|| (sName.charAt(nIndex) == SEPARATOR.charAt(0))) {
				return SetError(agBadEndpointName,
						"Invalid Endpoint name or Peer name (" + sName + ").");
			}
		}
		return SetError(0);
	}

	/**
	 * The result of SendFrame is not checked, so a failure here is not reported.
	 */
	void SendResponse(int nCode) {
		CAGFrame oFrame = new CAGFrame();
		oFrame.SetSlotValue(AG_RESPONSE_SLOT, nCode);
		m_oChannel.SendFrame(oFrame, m_nEncryptionLevel);
	}

	public int Send(CAGFrame oData) {
		// Passes an empty options frame, so the stored peer name and a default put are used.
		return Send(oData, new CAGFrame());
	}

	public int Send(CAGFrame oData, CAGFrame oOptions) {

		int nRet = 0;

		if (m_oChannel == null) {
			return SetError(agChannelInvalid);
		}

		if (!m_oChannel.IsOpen()) {
			return SetError(agNotConnected,
					"Must be connected before sending CAGFrames");
		}

		// A message id from the options is written into the caller's data frame, so the frame sent
		// carries it.
		if (oOptions.IsString(AG_MESSAGE_ID_PARAM) == 0) {
			oData.SetSlotValue(AG_MESSAGE_ID_PARAM, oOptions
					.GetSlotValue(AG_MESSAGE_ID_PARAM));
		}

		String sPeerName = m_sPeerName;
		if (oOptions.IsString(AG_PEER_NAME_PARAM) == 0) {
			sPeerName = oOptions.GetStringValue(AG_PEER_NAME_PARAM);
			if (VerifyName(sPeerName, m_nCommunicationMode) != 0) {
				return GetError();
			}
			if (m_nCommunicationMode == ag_cmSync) {
				return SetError(agModeIsNotAsync,
						"You can't change the peer name in synchronous mode.");
			}
		}

		if (sPeerName == null || sPeerName.length() == 0) {
			return SetError(agBadPeerName,
					"Invalid or missing peer name");
		}

		// HTTP sends the data frame directly, whatever the mode, with no command byte; the stored
		// names are set on the channel first.
		if (m_oChannel.GetChannelType() == ag_ctSMTP) {
			return SetError(agNotSupported);
		} else if (m_oChannel.GetChannelType() == ag_ctHTTP) {
			((CAGHTTPChannel) m_oChannel)
					.SetNames(m_sEndpointName, m_sPeerName);
			return DoSendSync(oData);
		}

		// On TCP a send command byte must precede the frames, in both modes.
		nRet = m_oChannel.Write(AG_REQUEST_SEND_CHAR);
		if (nRet != 0) {
			if (nRet == agTimeout) {
				Close();
				return SetError(agInternalTimeout, m_oChannel
						.GetErrorReason());
			}
			return SetError(nRet, m_oChannel.GetErrorReason());
		}

		switch (m_nCommunicationMode) {
		case ag_cmSync :
			return DoSendSync(oData);

		case ag_cmAsync :
			return DoSendAsync(oData, sPeerName, oOptions);
		}

		return SetError(agGenericError);
	}

	/**
	 * In two phases: a request frame and then the broker's response. For a put, or when no request
	 * kind is given, the data frame follows with a second response. Each response's peer-name
	 * array is copied into the caller's data frame.
	 */
	int DoSendAsync(CAGFrame oData, String sPeerName, CAGFrame oOptions) {

		CAGFrame oRequest = new CAGFrame();
		int nRet = 0;
		boolean bSendReply = true;

		String sMessageId = new String(AG_DEFAULT_MESSAGE_ID_PARAM);
		if (oData.IsString(AG_MESSAGE_ID_PARAM) == 0) {
			sMessageId = oData.GetStringValue(AG_MESSAGE_ID_PARAM);
		}

		oRequest.SetSlotValue(AG_MESSAGE_ID_PARAM, sMessageId);
		oRequest.SetSlotValue(AG_PEER_SLOT, sPeerName);
		// Only the presence of the array slot is passed on, as a true flag; its contents are not
		// copied into the request.
		if (oData.HasSlot(AG_ASYNC_ARRAY_OF_PEER_NAME) == 0) {
			oRequest.SetSlotTrue(AG_ASYNC_ARRAY_OF_PEER_NAME);
		}

		if (oOptions.IsString(AG_ASYNC_REQUEST) == 0) {
			String sValue = oOptions.GetStringValue(AG_ASYNC_REQUEST);
			// only a put request is followed by the data frame
			if (!sValue.equals(AG_ASYNC_PUT_A_MESSAGE)) {
				bSendReply = false;
			}
			oRequest.SetSlotValue(AG_ASYNC_REQUEST, sValue);
		}

		if (oOptions.HasSlot(AG_ASYNC_REQUEST_DATA) == 0) {
			oRequest.SetSlotValue(AG_ASYNC_REQUEST_DATA, oOptions
					.GetSlotValue(AG_ASYNC_REQUEST_DATA));
		}

		if (oOptions.IsFrame(AG_EXTENDED_PARAM) == 0) {
			CAGFrame oValue = oOptions.GetFrameValue(AG_EXTENDED_PARAM);
			oRequest.SetSlotValue(AG_EXTENDED_PARAM, oValue);
		}

		nRet = m_oChannel.SendFrame(oRequest, m_nEncryptionLevel);
		if (nRet != 0) {
			if (nRet == agTimeout) {
				Close();
				return SetError(agInternalTimeout, m_oChannel
						.GetErrorReason());
			}
			return SetError(nRet, m_oChannel.GetErrorReason());
		}

		CAGFrame oResponse = new CAGFrame();
		nRet = m_oChannel.GetFrame(oResponse);
		if (nRet != 0) {
			if (nRet == agTimeout) {
				Close();
				return SetError(agInternalTimeout, m_oChannel
						.GetErrorReason());
			}
			return SetError(nRet, m_oChannel.GetErrorReason());
		}

		if (oResponse.IsInt(AG_RESPONSE_SLOT) != 0) {
			Close();
			return SetError(agFrameError);
		}

		nRet = oResponse.GetIntValue(AG_RESPONSE_SLOT);

		// The peer array is copied before the code is checked, so the caller sees it even when the
		// broker refuses.
		if (oResponse.HasSlot(AG_ASYNC_ARRAY_OF_PEER_NAME) == 0) {
			oData.SetSlotValue(AG_ASYNC_ARRAY_OF_PEER_NAME, oResponse
					.GetSlotValue(AG_ASYNC_ARRAY_OF_PEER_NAME));
		}

		if (nRet != 0) {
			return SetError(nRet);
		}

		if (bSendReply == false) {
			return 0;
		}

		nRet = m_oChannel.SendFrame(oData, m_nEncryptionLevel);
		if (nRet != 0) {
			if (nRet == agTimeout) {
				Close();
				return SetError(agInternalTimeout, m_oChannel
						.GetErrorReason());
			}
			return SetError(nRet, m_oChannel.GetErrorReason());
		}

		nRet = m_oChannel.GetFrame(oResponse);
		if (nRet != 0) {
			if (nRet == agTimeout) {
				Close();
				return SetError(agInternalTimeout, m_oChannel
						.GetErrorReason());
			}
			return SetError(nRet, m_oChannel.GetErrorReason());
		}

		if (oResponse.IsInt(AG_RESPONSE_SLOT) != 0) {
			Close();
			return SetError(agFrameError);
		}

		nRet = oResponse.GetIntValue(AG_RESPONSE_SLOT);

		if (oResponse.HasSlot(AG_ASYNC_ARRAY_OF_PEER_NAME) == 0) {
			oData.SetSlotValue(AG_ASYNC_ARRAY_OF_PEER_NAME, oResponse
					.GetSlotValue(AG_ASYNC_ARRAY_OF_PEER_NAME));
		}

		return SetError(nRet);
	}

	/**
	 * Sends one frame. A timeout closes the endpoint and becomes agInternalTimeout; success
	 * returns 0.
	 */
	int DoSendSync(CAGFrame oData) {
		int nRet = m_oChannel.SendFrame(oData, m_nEncryptionLevel);

		if (nRet != 0) {
			if (nRet == agTimeout) {
				Close();
				return SetError(agInternalTimeout, m_oChannel
						.GetErrorReason());
			}
			return SetError(nRet, m_oChannel.GetErrorReason());
		}

		return SetError(nRet);
	}

	/**
	 * Without a channel these getters return defaults: an empty address, the default port, TCP
	 * socket type and the default timeout.
	 */
	public String GetAGBroker() {
		if (m_oChannel == null)
			return "";
		return m_oChannel.GetBrokerAddress();
	}

	public int GetAGPort() {
		if (m_oChannel == null)
			return AG_DEFAULT_SOCKET_PORT_INT;
		return m_oChannel.GetBrokerPort();
	}

	public byte GetChannelType() {
		if (m_oChannel == null) {
			return ag_ctTCPIPSocket;
		}
		return m_oChannel.GetChannelType();
	}

	public byte GetCommunicationMode() {
		return m_nCommunicationMode;
	}

	public byte GetEndpointCharacterCode() {
		return m_nUnicode;
	}

	public String GetEndpointName() {
		if (m_sEndpointName == null)
			return "";
		// Returns a copy, or an empty string when no name has been set yet.
		return new String(m_sEndpointName);
	}

	public String GetEndpointPlatform() {
		return m_sPlatform;
	}

	public String GetEndpointPlatformVersion() {
		return m_sPlatformVersion;
	}

	public int GetEndpointProtocolVersion() {
		return AG_CHANNEL_CURRENT_PROTOCOL;
	}

	public String GetEndpointSystemLanguageCode() {
		return m_sLanguageCode;
	}

	public String GetEndpointUserLanguageCode() {
		return m_sLanguageCode;
	}

	public String GetEndpointVersion() {
		return m_sEndpointVersion;
	}

	public String GetHostAddress() {
		return m_oChannel.GetHostAddress();
	}

	public String GetHostName() {
		return m_oChannel.GetHostName();
	}

	public String GetPassword() {
		return m_sPassword;
	}

	public String GetPeerName() {
		return m_sPeerName;
	}

	/**
	 * Only an HTTP channel reports its proxy; any other channel, the secure one included, gives an
	 * empty string here, and -1 from GetProxyPort.
	 */
	public String GetProxy() {
		if (m_oChannel == null) {
			return "";
		}
		if (m_oChannel.GetChannelType() != ag_ctHTTP) {
			return "";
		}
		return ((CAGHTTPChannel) m_oChannel).GetProxyAddress();
	}

	public int GetProxyPort() {
		if (m_oChannel == null) {
			return -1;
		}
		if (m_oChannel.GetChannelType() != ag_ctHTTP) {
			return -1;
		}
		return ((CAGHTTPChannel) m_oChannel).GetProxyPort();
	}

	/**
	 * Without a channel this fails with agChannelInvalid, since the timeout is stored on the
	 * channel and not on the endpoint.
	 */
	public int SetTimeout(int nTimeout) {
		if (m_oChannel == null) {
			return SetError(agChannelInvalid);
		}
		return SetError(m_oChannel.SetTimeout(nTimeout), m_oChannel
				.GetErrorReason());
	}

	public int GetTimeout() {
		if (m_oChannel == null) {
			return AG_DEFAULT_TIMEOUT;
		}
		return m_oChannel.GetTimeout();
	}

	/**
	 * The peer can be changed while closed, or while open in async mode. A sync connection that is
	 * open rejects the change with agModeIsNotAsync.
	 */
	public int SetPeerName(String sPeerName) {
		if ((!IsOpen()) || (m_nCommunicationMode == ag_cmAsync)) {
			int nVerifyName = VerifyName(sPeerName, m_nCommunicationMode);
			if (nVerifyName != 0) {
				return nVerifyName;
			}
			m_sPeerName = sPeerName;
			return SetError(0);
		}
		return SetError(agModeIsNotAsync);
	}

	public boolean IsOpen() {
		if (m_oChannel == null) {
			return false;
		}
		return m_oChannel.IsOpen();
	}

	/**
	 * SSL counts as available when the system class loader can find the jssl class resource.
	 */
	static boolean IsSSLEnabled() {
		if (java.lang.ClassLoader
				.getSystemResource("jssl/JSSL.class") == null) {
			return false;
		}
		return true;
	}

	/**
	 * Closes the channel when the endpoint is garbage-collected, if the JVM runs finalizers.
	 */
	protected void finalize() throws Throwable {
		Close();
	}

}
