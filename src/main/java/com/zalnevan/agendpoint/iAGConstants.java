package com.zalnevan.agendpoint;

/**
 * Access ENDPOINT.
 * Defines general constants.
 */
public interface iAGConstants
{
/**
	 * Definition for hash table size.
 */
	public static final int 	agHashSize = 1;
/**
	 * Definition for array division.
 */
	public static final int 	agArrayDivision = 1000;
/**
	 * Maximum number of lines in a text dump.
 */
	public static final int 	MAX_DUMP_LINES =1000;
/**
	 * Definition for dump spaces.
 */
	public static final String 	DUMP_SPACES_TO_ADD = "   ";

/**
	 * Display format definition.
 */
	public static final byte	agHexa = 16;
/**
	 * Display format definition.
 */
	public static final byte	agDec = 10;
/**
	 * Display format definition.
 */
	public static final byte	agOct = 8;
/**
	 * Display format definition.
 */
	public static final byte	agBin = 2;
/**
	 * Display format definition.
 */
	public static final byte	agChar = 0;

/** 
	 * AG ENDPOINT ERROR CODES
 */
	public static final int 
		agSuccess = 							0,
		agGenericError = 						1,
		agGenericOpenError = 					2,
		agGenericDisconnectError = 				3,
		agGenericCloseError = 					4,
		agGenericReadError = 					5,
		agGenericWriteError = 					6,
		agChannelInvalid = 						7,
		agChannelBroken = 						8,
		agChannelBusy = 						9,
		agChannelBadState = 					10,
		agNoDTI = 								11,
		agThreadBeingKilled = 					12,
		agNotEnoughToRead = 					13,
		agOutOfMemory = 						14,
		agUnknownRequest = 						15,
		agBrokerNeeded =						17,
		agWriteBufferFull = 					18,
		agWrongUserType = 						20,
		agWouldBlock = 							21,
		agTimeout = 							22,
		agConnectionAlreadyExists = 			23,
		agConvertToBufferError = 				24,		
		agConvertFromBufferError = 				25,
		agFrameError =  						26,
		agBuffError = 							27,
		agInvalidBroker =						28,
		agBadLoginFrame =						29,
		agPeerModeIsAsync = 					30,
		agPeerIsLinked =						31,
		agNoDataInQueue = 						32,
		agTimeoutPeer =							33,
		agAlreadyConnected =					34,
		agBadPeerName =							35,
		agNotConnected =						36,
		agSlotTypeNotSupported = 				37,
		agPathError =							38,
		agAGDemo =								39,
		agBadTimeout =							40,
		agBrokerNotResponding = 					41,
		agBadLength =						42,
		agPing =									43,
		agExtensionAlreadyLoaded =			44,
		agExtensionDoesNotExist =			45,
		agMissingFuncError  =				46,
		agMissingSlotValueError=			47,
		agGetNeeded =						48,
		agSendNeeded =						49,
		agPeerIsDisconnected =				50,
		agPeerModeIsSyncWithConf = 			51,
		agPeerModeIsSyncWithoutConf = 		52,		
		agModeIsNotAsync =					53,
		agAppNotFoundError = 				54,
		agGenericBadRequest =				55,
		agUnauthorizedOperation =			56,
		agBadMode =						57,
		agTypeMismatch =					58,
		agInvalidSlotName =				59,
		agMaxConnection =					60,
		agOpenFileError =					61,
		agMissingFunction =					62,
		agInvalidSize =						63,
		agBadEventID =						64,
		agBadEndpointName =					65,
		agFileAlreadyExists =				66,
		agInvalidParameter =				67,
		agCOMError   =						68,
		agConnectionDenied =				69,
		agBadVersion =						70,
		agAlreadyNamed =					71,
		agNoPeerNameMatching =				72,
		agNotSupported =					73,
		agObjectAlreadyExists =				74,
		agObjectDoesNotExist =				75,
		agBreakOperation =					76,
		agUnhandledException =				77, 
		agUnexpectedReturnCode =			78, 
		agCloseSession =					79,
		agTimeoutRequest =					80,
		agFileRefOpenError =				81,
		agFileRefReadError = 				82,
		agFileRefWriteError =				83,
		agInvalidProtocol =					84,
		agBadSerialNumber =					85,
		agInvalidPassword =					86,
		agPeerChannelBroken =				87,
		agInternalTimeout	=				88,
		agThreadDoesNotExist =				89,
		agThreadAlreadyKilled =				90,
		agInvalidIndex =					91,
		agSMTPError =						92,
		agInvalidFileRef =					93,
		agHTTPError =						94,
		agProxyNeeded =						95,
		agInvalidProxy =					96,
		agProxyNotResponding =				97,
		agQueueIsFull =						98,
		agInvalidEncryptionLevel =			99,
		agAGSQLDatabaseError =				102,
		agAGSQLMissingParam = 				103,
		agAGSQLInvalidParam = 				104,
		agAGSQLBrokerError = 				105,
		agAGSQLQueryError = 				106,
		agAGSQLUnlistedDataSource = 		107,
		agAGSQLRequestNotAllowed = 			108,
		agAGSQLOpenDataSourceError = 		109,
		agAGSQLDataSourceDoesNotExist =		110,
		agAGSQLLoginFailed = 				111,
		agAGSQLTableOrViewAlreadyExists =	120,
		agAGSQLTableNotFound =				121,
		agAGSQLIndexAlreadyExists =			122,
		agAGSQLIndexNotFound =				123,
		agAGSQLColumnAlreadyExists =		124,
		agAGSQLColumnNotFound =				125,
		agAGSQLErrorInAssignment =			126,
		agAGSQLODBCDriverError =			130,
		agExtensionUnknownRequest = 			200;


/**
	 * Default block size of a buffer.
 */
	public static final int DEFAULT_BLOCK_SIZE =  2048;

/** 
	 * AG ENDPOINT ERROR STRINGS
 */
  public static final String agErrorStrings[] = { "agSuccess", 
                            "agGenericError",
                            "agGenericOpenError",
                            "agGenericDisconnectError",
                            "agGenericCloseError",
                            "agGenericReadError",
                            "agGenericWriteError",
                            "agChannelInvalid",
                            "agChannelBroken",
                            "agChannelBusy",
                            "agChannelBadState",
                            "agNoDTI",
                            "agThreadBeingKilled",
                            "agNotEnoughToRead",
                            "agOutOfMemory",
                            "agUnknownRequest",
                            "",
                            "agBrokerNeeded",
                            "agWriteBufferFull",
                            "",
                            "agWrongUserType",
                            "agWouldBlock",
                            "agTimeout",
                            "agConnectionAlreadyExists",
                            "agConvertToBufferError",
                            "agConvertFromBufferError",
                            "agFrameError",
                            "agBuffError",
                            "agInvalidBroker",
                            "agBadLoginFrame",
                            "agPeerModeIsAsync",
                            "agPeerIsLinked",
                            "agNoDataInQueue",
                            "agTimeoutPeer",
                            "agAlreadyConnected",
                            "agBadPeerName",
                            "agNotConnected",
                            "agSlotTypeNotSupported",
                            "agPathError",
                            "agAGDemo",
                            "agBadTimeout",
                            "agBrokerNotResponding",
                            "agBadLength",
                            "agPing",
                            "agExtensionAlreadyLoaded",
                            "agExtensionDoesNotExist",
                            "agMissingFuncError",
                            "agMissingSlotValueError",
                            "agGetNeeded",
                            "agSendNeeded",
                            "agPeerIsDisconnected",
                            "agPeerModeIsSyncWithConf",
                            "agPeerModeIsSyncWithoutConf",
                            "agModeIsNotAsync",
                            "agAppNotFoundError",
                            "agGenericBadRequest",
                            "agUnauthorizedOperation",
                            "agBadMode",
                            "agTypeMismatch",
                            "agInvalidSlotName",
                            "agMaxConnection",
                            "agOpenFileError",
                            "agMissingFunction",
                            "agInvalidSize",
                            "agBadEventID",
                            "agBadEndpointName",
                            "agFileAlreadyExists",
                            "agInvalidParameter",
                            "agCOMError",
                            "agConnectionDenied",
                            "agBadVersion",
                            "agAlreadyNamed",
                            "agNoPeerNameMatching",
                            "agNotSupported",
                            "agObjectAlreadyExists",
                            "agObjectDoesNotExist",
                            "agBreakOperation",
                            "agUnhandledException",
                            "agUnexpectedReturnCode",
                            "agCloseSession",
                            "agTimeoutRequest",
                            "agFileRefOpenError",
                            "agFileRefReadError",
                            "agFileRefWriteError",
                            "agInvalidProtocol",
                            "agBadSerialNumber",
                            "agInvalidPassword",
                            "agPeerChannelBroken",
                            "agInternalTimeout",
                            "agThreadDoesNotExist",
                            "agThreadAlreadyKilled",
                            "agInvalidIndex",
                            "agSMTPError",
                            "agInvalidFileRef",
                            "agHTTPError",
                            "agProxyNeeded",
                            "agInvalidProxy",
				                    "agProxyNotResponding",
    				                "agQueueIsFull",
    					              "agInvalidEncryptionLevel",
				                    "Reserved",
				                    "Reserved",
				                    "agAGSQLDatabaseError",
                            "agAGSQLMissingParam",
				                    "agAGSQLInvalidParam",
				                    "agAGSQLBrokerError",
				                    "agAGSQLQueryError",
				                    "agAGSQLUnlistedDataSource",
				                    "agAGSQLRequestNotAllowed",
				                    "agAGSQLOpenDataSourceError",
				                    "agAGSQLDataSourceDoesNotExist",
				                    "agAGSQLLoginFailed",
				                    "Reserved",
				                    "Reserved",
				                    "Reserved",
				                    "Reserved",
                            "Reserved",
				                    "Reserved",
				                    "Reserved",
				                    "Reserved",
				                    "agAGSQLTableOrViewAlreadyExists",
				                    "agAGSQLTableNotFound",
				                    "agAGSQLIndexAlreadyExists",
				                    "agAGSQLIndexNotFound",
				                    "agAGSQLColumnAlreadyExists",
				                    "agAGSQLColumnNotFound",
				                    "agAGSQLErrorInAssignment",
				                    "Reserved",
				                    "Reserved",
				                    "Reserved",
				                    "agAGSQLODBCDriverError" };

}
