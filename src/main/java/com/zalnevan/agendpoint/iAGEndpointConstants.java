/*
 * Gathers the endpoint's shared constants as static final fields of one interface, so any class
 * can read them by qualified name or by implementing the interface. They cover byte codes for
 * communication mode, channel type, request markers and encryption level; timeouts and ports;
 * version strings and slot names; and string keys for extensions, asynchronous requests, the
 * parameter dictionary and mail or web settings. No methods are declared, so nothing here holds
 * state or needs a call order.
 */
package com.zalnevan.agendpoint;

/**
 * Access ENDPOINT.
 * Defines general constants.
 */
public interface iAGEndpointConstants
{

/** 
	 * COM Mode definitions constants.
 */
	public static final byte
		ag_cmSync = 0,
		ag_cmAsync = 1;


/** 
	 * Channel type definitions constants.
 */
	public static final byte
		ag_ctTCPIPSocket = 0,
		ag_ctPipe = 1,
		ag_ctInfrared = 2,
		ag_ctSMTP = 3,
		ag_ctPOP3 = 4,
		ag_ctHTTP = 5,
		ag_ctFTP = 6;

	/**
	 * Request and get-outcome markers take one byte each, numbered 0 to 3: the two request kinds
	 * come first and the two get outcomes follow.
	 */
	public static final byte
		AG_REQUEST_SEND_CHAR = 0,
		AG_REQUEST_GET_CHAR = 1,
		AG_GET_SUCCESS_CHAR = 2,
		AG_GET_TIMEOUT_CHAR = 3;

	/**
	 * Encryption levels rise from 0x00 for none to 0x02, each held in a single byte.
	 */
	public static final byte
		AG_NO_ENCRYPTION_LEVEL = 0x00,
		AG_BASIC_ENCRYPTION_LEVEL = 0x01,
		AG_SSL_ENCRYPTION_LEVEL = 0x02;
	/**
	 * AG_DEFAULT_TIMEOUT is in milliseconds, as its trailing note says, so 5000 means five
	 * seconds; AG_WAIT_MORE_VALUE carries no unit in the code, and the current channel protocol
	 * number is 3.
	 */
	public static final int
		AG_DEFAULT_TIMEOUT =5000,	//MS
		AG_WAIT_MORE_VALUE = 30000,
		AG_CHANNEL_CURRENT_PROTOCOL = 3;

	/**
	 * Version parts are kept as separate strings: major "3", minor "0" and release "0", plus a
	 * build string. Names with a dot, such as AG_ENDPOINT_PLATFORM, are built from the
	 * AG_ENDPOINT_PLATFORM_INFO name, a dot and a sub-slot name. Changing that parent string
	 * therefore means changing all four dotted names as well. AG_DEFAULT_SOCKET_PORT_STR holds the
	 * same 23789 as AG_DEFAULT_SOCKET_PORT_INT below.
	 */
	public static final String
		AGVERMAJORSTR = new String ("3"),
		AGVERMINORSTR = new String ("0"),
		AGVERRELEASESTR = new String ("0"),
		PROD_VERBUILDSTR = new String ("1903"),

		AG_ENDPOINT_SLOT = "1*from",
		AG_ENDPOINT_PWD_SLOT = "1*fpwd",
		AG_PEER_SLOT = "1*peer",
		AG_COM_MODE_SLOT = "1*mode",
		AG_TIMEOUT_SLOT = "1*timo",
		AG_PROTOCOL_VER_SLOT = "1*pver",
		AG_PROTOCOL_VER_RESP_SLOT = "1*pvrs",

		AG_RESPONSE_SLOT = "1*a$resp",
		AG_SEND_FRAME_SLOT = "1*a$sendfra",
		AG_LOGIN_RESPONSE_SLOT = "1*a$respslot",
		AG_BUFFSIZE_SLOT = "1*a$buffsize",

		AG_REQUEST_GET = "1*get",					// UpLink directions !
		AG_REQUEST_SEND = "1*send",				// UpLink directions. !
		AG_REQUEST_SLOT = "1*requ", 				// DownLink Direction !


		AG_VERSION_SLOT_OLD = "**VERS",
		AG_ENDPOINT_VERSION = "**EVER",
// To request multi-level slots name !!
		AG_ENDPOINT_IP_ADDRESS = "1*edpip",
		AG_ENDPOINT_DNS_NAME = "1*eddns",
		AG_ENDPOINT_CHARACTER_CODE = "1*edchc",
		AG_ENDPOINT_PLATFORM_INFO = "1*pltinfo",
		AG_ENDPOINT_PLATFORM = "1*pltinfo.1*plt",
		AG_ENDPOINT_PLATFORM_VERSION = "1*pltinfo.1*pltver",
		AG_ENDPOINT_SYSTEM_LANGUAGE_CODE = "1*pltinfo.1*syslang",
		AG_ENDPOINT_USER_LANGUAGE_CODE = "1*pltinfo.1*usrlang",

		AG_PING_STRING_SLOT = "1*a$ping",
		AG_DEFAULT_SOCKET_PORT_STR = new String ( "23789" ),
		AG_DEFAULT_BROKER_ADDRESS = new String ( "127.0.0.1" );

	/**
	 * Default ports as ints: 23789 matches AG_DEFAULT_SOCKET_PORT_STR, and the others are the
	 * usual well-known ports for HTTP 80, SMTP 25, POP3 110 and FTP 21, matching those channel
	 * types above.
	 */
	public static final int
		AG_DEFAULT_SOCKET_PORT_INT = 23789,
		AG_DEFAULT_HTTP_PORT_INT = 80,
		AG_DEFAULT_SMTP_PORT_INT = 25,
		AG_DEFAULT_POP3_PORT_INT = 110,
		AG_DEFAULT_FTP_PORT_INT = 21;

	/**
	 * Extension keys use dots for nested names: "RESULT.CODE", "RESULT.MESSAGE" and
	 * "RESULT.REASON" sit under AG_EXTENSION_RESULT, and the want-response option key sits under
	 * AG_EXTENSION_OPT. Renaming a parent key therefore means renaming its dotted children to keep
	 * the prefix.
	 */
	public static final String
// Extensions Strings.
		AG_EXTENSION_NAME =									new String ( "DLL_NAME" ),
		AG_EXTENSION_VERSION_NAME =							new String ( "DLL_VERSION.NAME" ),
		AG_EXTENSION_VERSION_MAJOR =						new String ( "DLL_VERSION.MAJOR" ),
		AG_EXTENSION_VERSION_MINOR =						new String ( "DLL_VERSION.MINOR" ),
		AG_EXTENSION_TIMER_ARRAY =							new String ( "TIMER_ARRAY" ),
		AG_EXTENSION_OPT =									new String ( "AG_EXT_OPT" ),
		AG_EXTENSION_OPT_WANT_RESP =						new String ( "AG_EXT_OPT.WANT_RESPONSE" ),
		AG_EXTENSION_REQUEST =								new String ( "REQUEST" ),
		AG_EXTENSION_RESULT =								new String ( "RESULT" ),
		AG_EXTENSION_RESULT_CODE =							new String ( "RESULT.CODE" ),
		AG_EXTENSION_RESULT_MESSAGE =						new String ( "RESULT.MESSAGE" ),
		AG_EXTENSION_RESULT_REASON =						new String ( "RESULT.REASON" );

// Extensions peer's Info String for Broker data Array (ArrayOfPeerInfo).
	public static final String
		AG_EXTENSION_PEER_NAME =							new String ( "PeerName" ),
		AG_EXTENSION_START_SESSION_DATE =					new String ( "StartSessionDate" ),
		AG_EXTENSION_PEER_VERSION =							new String ( "PeerVersion" ),
		AG_EXTENSION_PEER_PROTOCOL_VERSION =				new String ( "PeerProcotolVersion" ),
		AG_EXTENSION_PEER_IP_ADDR =							new String ( "PeerIPAddr" ),
		AG_EXTENSION_PEER_DNS_NAME =						new String ( "PeerDNSName" ),
		AG_EXTENSION_PEER_PLATFORM =						new String ( "PeerPlatform" ),
		AG_EXTENSION_PEER_PLATFORM_VERSION =				new String ( "PeerPlatformVersion" ),
		AG_EXTENSION_PEER_SYSTEM_LANGUAGE_CODE=				new String ( "PeerSystemLanguageCode" ),
		AG_EXTENSION_PEER_USER_LANGUAGE_CODE = 				new String ( "PeerUserLanguageCode" ),
		AG_EXTENSION_PEER_CHARACTER_CODE = 					new String ( "PeerCharacterCode" ),
		AG_EXTENSION_PREFERENCES_OBJECT = 					new String ( "PreferencesObject" ),
		AG_EXTENSION_PREFERENCES_FORMAT = 					new String ( "PreferencesFormat" ),
		AG_EXTENSION_BROKER_INSTANCE_NAME = 				new String ( "BrokerInstanceName" ),
		AG_EXTENSION_SESSION_PORT = 						new String ( "SessionPort" );

// Asynchronous extensions strings.
	public static final String
		AG_ASYNC_PEER_NAME =							iAGEndpointConstants.AG_EXTENSION_PEER_NAME,
		AG_ASYNC_ARRAY_OF_PEER_NAME =						new String ( "ArrayOfPeerName" ),
		AG_ASYNC_MESSAGE_QUEUE_NAME =						new String ( "MessageQueueName" ),
		AG_ASYNC_NUMBER_OF_MESSAGE =						new String ( "NumberOfMessage" ),
		AG_ASYNC_REQUEST =									new String ( "AsyncRequest" ),
		AG_ASYNC_RESET_MESSAGE_QUEUE =						new String ( "ResetMessageQueue" ),
		AG_ASYNC_GET_NUMBER_OF_MESSAGE =					new String ( "GetNumberOfMessage" ),
		AG_ASYNC_GET_A_MESSAGE =							new String ( "GetAMessage" ),
		AG_ASYNC_PUT_A_MESSAGE =							new String ( "PutAMessage" ),
		AG_ASYNC_REMOVE_A_MESSAGE =							new String ( "RemoveAMessage" ),
		AG_ASYNC_LEAVE_MESSAGE =							new String ( "LeaveMessage" );

// Asynchronous extension strings for data struct.
	public static final String
		AG_ASYNC_REQUEST_DATA =								new String ( "AsyncRequestData" );

// String for the Dictionary.
	public static final String
		AG_BROKER_ADDRESS_PARAM =							new String ( "ag_broker_address_param" ),
		AG_BROKER_PORT_PARAM =								new String ( "ag_broker_port_param" ),
		AG_PROXY_ADDRESS_PARAM =							new String ( "ag_proxy_address_param" ),
		AG_PROXY_PORT_PARAM =								new String ( "ag_proxy_port_param" ),
		AG_PROXY_USER_LOGIN =								new String ( "ag_proxy_user_login" ),
		AG_PROXY_USER_PASSWORD =							new String ( "ag_proxy_user_password" ),
		AG_ENDPOINT_NAME_PARAM =							new String ( "ag_endpoint_name_param" ),
		AG_ENDPOINT_PWD_PARAM =								new String ( "ag_endpoint_pwd_param" ),
		AG_PEER_NAME_PARAM =								new String ( "ag_peer_name_param" ),
		AG_CHANNEL_TYPE_PARAM =								new String ( "ag_channel_type_param" ),
		AG_COMMUNICATION_MODE_PARAM =						new String ( "ag_communication_mode_param" ),
		AG_TIMEOUT_PARAM =									new String ( "ag_timeout_param" ),
		AG_MESSAGE_ID_PARAM =								new String ( "ag_message_id_param" ),
		AG_DEFAULT_MESSAGE_ID_PARAM =						new String ( "<Undefined>" ),
		AG_ACTIVE_ENDPOINT_REGISTER =						new String ( "ag_active_endpoint_register" ), 
		AG_ENCRYPTION_PARAM =								new String ( "ag_encryption_param" ),
		AG_EXTENDED_PARAM =									new String ( "ag_extended_param" ),


// SMTP message parameters.
		AG_SMTP_FROM_PARAM =								new String ( "ag_smtp_from_param" ),
		AG_SMTP_TO_PARAM =									new String ( "ag_smtp_to_param" ),
		AG_SMTP_SUBJECT_PARAM =								new String ( "ag_smtp_subject_param" ),
		AG_SMTP_TEXT_PARAM =								new String ( "ag_smtp_text_param" ),
		AG_SMTP_FILE_NAME_PARAM  =							new String ( "ag_smtp_file_name_param" );

	/**
	 * Domain strings fixed at compile time for the SMTP and HTTP channel kinds.
	 */
	public static final String
		AG_SMTP_DOMAIN_STRING =								new String ( "agsmtpendpoint_example" ),
		AG_HTTP_DOMAIN_STRING =								new String ( "aghttpendpoint.example" );
	/**
	 * Line length limits: 512 for an SMTP command line, 1000 for an SMTP text line, and 8 * 1024,
	 * which is 8192, for an HTTP request line.
	 */
	public static final int
		AG_SMTP_MAX_COMMAND_LINE =							512,
		AG_SMTP_MAX_TEXT_LINE =								1000,
		AG_HTTP_MAX_REQUEST_LINE =							8 * 1024;

}
