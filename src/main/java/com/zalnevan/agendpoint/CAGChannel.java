package com.zalnevan.agendpoint;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
* Classe abstraite.
* Channel gère un flux de données sur une voie de communication entre une application Client et Serveur.
* Cette classe contient tous les membres et méthodes indépendants du type de connexion.
* Cette classe est donc dérivée par une classe de connexion spécifique.
*/
abstract class CAGChannel extends CAGReadFrame implements IAGOutputStream, iAGConstants, iAGEndpointConstants
{
	// ------ MEMBRES
	boolean			m_bIsOpen = false;			// Indicateur de connexion.
	byte			m_nChannelType;				// Type de la voie de connexion.
	int					m_nTimeout = AG_DEFAULT_TIMEOUT;		// Timeout d'attente de lecture sur le flux entrant.
	String			m_sBrokerAddress = null;	// Adresse du Broker auquel se connecter.
	int					m_nBrokerPort = AG_DEFAULT_SOCKET_PORT_INT;		// Port de connexion sur le Broker.
	CAGBuffer		m_oBuffer = new CAGBuffer();

	// ------ METHODES IAGOUTPUTSTREAM
	abstract int Open();							// Ouverture d'un canal de communication.
	abstract int Close();							// Fermeture du canal.
	abstract int Write(byte b);	// Ecriture d'un contenu dans le Broker Agent.

	// ------ CONSTRUCTEUR
	public CAGChannel() { }

	public boolean IsOpen()																			{ return m_bIsOpen; }
	public int GetTimeout()																			{ return m_nTimeout; }
	/**
	 * Negative timeouts are stored as 0. The method always returns 0.
	 */
	public int SetTimeout(int nTimeout)																
	{
		if(nTimeout < 0)
			m_nTimeout = 0;
		else
			m_nTimeout = nTimeout;
		return 0;
	}
	
	public byte GetChannelType()																	{ return m_nChannelType; }
	public String GetBrokerAddress()																{ return m_sBrokerAddress; }
	/**
	 * The address is copied, and a null argument throws NullPointerException.
	 */
	public void SetBrokerAddress(String sBrokerAddress)												{ m_sBrokerAddress = new String(sBrokerAddress); }
	public int GetBrokerPort()																		{ return m_nBrokerPort; }
	public void SetBrokerPort(int nBrokerPort)														{ m_nBrokerPort = nBrokerPort; }
	/**
	 * Returns an empty string instead of throwing when the local host cannot be resolved.
	 */
	String GetHostAddress()
	{
		try
			{ return InetAddress.getLocalHost().getHostAddress(); } 
		catch(UnknownHostException e) 
			{ return ""; }
	}
	String GetHostName()	
	{
		try
			{ return InetAddress.getLocalHost().getHostName(); } 
		catch(UnknownHostException e) 
			{ return ""; }
	}

	int SendFrame(CAGFrame oFrame, byte nDataMode)
	{
		// The buffer is reset before the null check, so even a rejected call discards what it
		// held.
		m_oBuffer.Reset(); 
		if(oFrame == null)
			return SetError(agFrameError, "Null parameter passed to SendFrame function.");
		
		// The caller's frame is wrapped in a new frame under AG_SEND_FRAME_SLOT, and only that
		// wrapper is written.
		CAGFrame oSend = new CAGFrame();
		oSend.SetSlotValue(AG_SEND_FRAME_SLOT, oFrame);
		return SetError(oSend.SendToOutput(this, nDataMode), oSend.GetErrorReason());
	}

	int GetFrame(CAGFrame oFrame)
	{
		m_oBuffer.Reset(); 
		if(oFrame == null)
			return SetError(agFrameError, "Null parameter passed to GetFrame function.");
		
		int nErr = oFrame.GetFromReader(this, true);
		// An error already recorded on the channel wins. The frame's own code and reason are
		// stored only when the channel has none.
		if(nErr != 0 && GetError() == 0)
			return SetError(nErr, oFrame.GetErrorReason());
		if(GetError() != 0)
			nErr = GetError();
		return nErr;
	}
}
