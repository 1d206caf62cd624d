package com.nokia.phone.tool.ncf.connectivity.p2p;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.NCFBeepAdapterPeer;
import com.nokia.phone.tool.ncf.core.environment.IConnectivityLibrary;
import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.io.IOException;

public class P2PEnvironment implements Runnable, IConnectivityLibrary {

	/**
	 * Object to manage P2P rendezvous peer.
	 */
	private RendezvousPeerManager mbrRendezvousPeerManager;
	/**
	 * Object to manage P2P phone number registry peer.
	 */
	private PhoneNumberRegistryManager mbrPhoneNumberRegManager;
	/**
	 * Object to manage P2P bluetooth dispatcher peer.
	 */
	private BTDispatcherPeerManager mbrBTDispatcherManager;
	/**
	 * Object providing Beep environment and access to beep functionality.
	 */
	private NCFBeepAdapterPeer mbrAdapterPeer;
	/**
	 * Boolean indicating if all the peers have been started.
	 */
	private boolean mbrP2PPeersStarted;
	/**
	 * Defines the Beep environment status.
	 */
	private int mbrBeepEnvStatus;
	/** Singleton pattern specific. Singleton instance. */
	private static P2PEnvironment mbrInstance = new P2PEnvironment();
	/** Singleton state value. Indicates that none of the P2P peers is running. */
   private final int CONST_P2P_PEER_STATUS__NO_PEERS_RUNNING                     = 0;
   /** Bitmask for running Rendezvous server. */
   private final int CONST_P2P_PEER_STATUS__RENDEZVOUS_PROCESS_RUNNING_BITMASK   = 1;
   /** Bitmask for running Phone number registry. */
   private final int CONST_P2P_PEER_STATUS__PHONENUMBERREGISTRY_RUNNING_BITMASK = 2;
   /** Bitmask for running Bluetooth Dispatcher. */
   private final int CONST_P2P_PEER_STATUS__BLUETOOTHDISPATCHER_RUNNING_BITMASK = 4;
   /** Value indicating that all the P2P peers are running fine. */
   private final int CONST_P2P_PEER_STATUS__ALL_PEERS_RUNNING_OK                = 
                                                                             CONST_P2P_PEER_STATUS__RENDEZVOUS_PROCESS_RUNNING_BITMASK
                                                                           | CONST_P2P_PEER_STATUS__PHONENUMBERREGISTRY_RUNNING_BITMASK
                                                                           | CONST_P2P_PEER_STATUS__BLUETOOTHDISPATCHER_RUNNING_BITMASK;
   /** Timeout value for detection of running P2P peers. In milliseconds. */
   private final int CONST_P2P_PEER_STATUS__DETECTION_TIMEOUT_VALUE_MILLIS = 15000;
   /** Value indicating that Beep env initialisation failed. */
   private final int CONST_BEEPENV_STATUS__INIT_FAILED = -1;
   /** Value indicating that Beep env start is in progress. */
   private final int CONST_BEEPENV_STATUS__INIT_NOT_READY = 0;
   /** Value indicating that Beep env initialisation was success. */
   private final int CONST_BEEPENV_STATUS__INIT_OK = 1;
   /** Timeout value for p2p beep env initialisation. In Milliseconds.  */
   private final int CONST_BEEPENV_STATUS__INIT_TIMEOUT = 40000;
	
   public Process process = null;

	/**
	 * Returns singleton instance.
	 * @return {@link P2PEnvironment} Singleton.
	 */
	public static P2PEnvironment getInstance() {
		return mbrInstance;
	}

	public static IConnectivityLibrary getConnectivityInstance() {
		return mbrInstance;
	}
	
	/**
	 * Constructor
	 */
	private P2PEnvironment() {
		mbrBeepEnvStatus = CONST_BEEPENV_STATUS__INIT_NOT_READY;
		mbrP2PPeersStarted = false;
		// Initialize tools.
		mbrRendezvousPeerManager = new RendezvousPeerManager();
		mbrPhoneNumberRegManager = new PhoneNumberRegistryManager();
		mbrBTDispatcherManager   = new BTDispatcherPeerManager();

		// Initialize P2P beep environment
		init();
	}

	/**
	 * Initializes beep environment.
	 */
	private void init() {
		Thread t = new Thread(this);
		t.setDaemon(true);
		t.start();
	}

	/**
	 * After initiating P2P env, run post init for the beep env.
	 */
	public void run() {
		NCFBeepAdapterPeer adapter = null;
		try {
			// Detect the status (running/idle) of the p2p peers.
			int p2pStatus = getP2PPeerRunningStatus();
			// If not all Peers are running
			if (p2pStatus != CONST_P2P_PEER_STATUS__ALL_PEERS_RUNNING_OK) {
				// If any peer is running then close these processes.
				if (p2pStatus != CONST_P2P_PEER_STATUS__NO_PEERS_RUNNING) {
					// Shut down now - close all p2p processes
					closeP2PPeers(p2pStatus);
				}
				// Start rendezvous process.
				startP2PRendezvousPeer();
			}
			// Init beep engine
			adapter = initNCFPeers();
			// Start Phone number registry process.
			if (p2pStatus != CONST_P2P_PEER_STATUS__ALL_PEERS_RUNNING_OK) {
				// Start dispatcher peers.
				startP2PDispatcherPeers();
			}

			// Post init beep engine.
			postInitNCFPeers(adapter);
			mbrAdapterPeer = adapter;
			// Init ok
			mbrBeepEnvStatus = CONST_BEEPENV_STATUS__INIT_OK;
			Monitor.getInstance()
					.writeLog(
							0,
							"",
							"-",
							"System",
							"P2P Connectivity Ready",
							"NCF Connectivity with P2P library devices is ready.");
		} catch (Exception e) {
			e.printStackTrace();
			mbrBeepEnvStatus = CONST_BEEPENV_STATUS__INIT_FAILED;
			String descrip = e.getMessage() + " " + e.toString();
			Monitor.getInstance().writeErrorLog("", "-", "System",
					"Failed to Start P2P Connectivity.", descrip);
		}
	}

	/**
	 * Starts P2P Rendezvous peer process.
	 * 
	 * @throws IOException
	 */
	private void startP2PRendezvousPeer() throws IOException {
		// Start Rendezvous process.
		com.nokia.conn.p2p.RendezvousApp.main(null);
	}

	/**
	 * Starts Phone number registry process and bluetooth dispatcher process,
	 * for p2p communication use.
	 * 
	 * @throws IOException
	 */
	private void startP2PDispatcherPeers() throws IOException {
		Monitor.getInstance().writeTraceLog("Start P2P process for bluetooth dispacher");

		// Start P2P phone number registry.
		com.nokia.conn.p2p.PNRApp.main(null);
		mbrPhoneNumberRegManager.waitUntilServiceIsDetected();

		// Start P2P bluetooth dispatcher and wait until it is alive.
    process = Runtime
        .getRuntime()
        .exec(
            "java -Djava.class.path=C:\\Nokia\\Tools\\Nokia_Connectivity_Framework\\lib\\p2pbeep\\P2P.jar;C:\\Nokia\\Tools\\Nokia_Connectivity_Framework\\lib\\p2pbeep\\jug.jar;C:\\Nokia\\Tools\\Nokia_Connectivity_Framework\\lib\\p2pbeep\\mms.jar;C:\\Nokia\\Tools\\Nokia_Connectivity_Framework\\lib\\p2pbeep\\wps.jar; -Duser.dir=\\..\\ com/nokia/connect/p2p/app/BluetoothDispatcher");

		mbrBTDispatcherManager.waitUntilServiceIsDetected();
		Monitor.getInstance()
				.writeTraceLog(
						"P2P - bluetooth dispacher started");

		// At this point all required p2p peers have been started.
		mbrP2PPeersStarted = true;
	}

	/**
	 * Initialize P2P Peers
	 * 
	 * @throws IOException
	 */
	private NCFBeepAdapterPeer initNCFPeers() throws IOException {
		NCFBeepAdapterPeer tmp = null;
		String errorBase = "Failed to initialize P2P device integration library.";
		try {
			// Init adapter.
			tmp = NCFBeepAdapterPeer.getInstance();
			// Check that initialisation succeeded.
			if (tmp.isInitSuccess() == false) {
				errorBase += tmp.getInitErrorMsg();
				throw new IOException(errorBase);
			} else {
				return tmp;
			}
		} catch (Exception e) {
			if (tmp != null) {
				errorBase += tmp.getInitErrorMsg();
			}
			throw new IOException(errorBase + " " + e.toString());
		} catch (ExceptionInInitializerError e) {
			if (tmp != null) {
				errorBase += tmp.getInitErrorMsg();
			}
			throw new IOException(errorBase + " " + e.toString());
		}
	}

	/**
	 * Initialize PostInit P2P Peers
	 * 
	 * @throws IOException
	 */
	private void postInitNCFPeers(final NCFBeepAdapterPeer adapter)
			throws IOException {
		try {
			// post init adapter registration
			adapter.postInit();
		} catch (Exception e) {
			throw new IOException("Failed to initialize P2P device integration library." + " " + e.toString());
		}
	}

	/**
	 * Checks if any of the P2P Peer processes are running.
	 * @return Bitmask of the running P2P peers.
	 */
	private int getP2PPeerRunningStatus() {
		int tmpDetectedStatus = CONST_P2P_PEER_STATUS__NO_PEERS_RUNNING;
		// Detect all the P2P processes.
		boolean detectionFinnished = false;
		final long startTime = System.currentTimeMillis();
		int continuousDetectionCounter = 0;
		while (true) {
			// Check if detection is finished.
			if (detectionFinnished
					|| tmpDetectedStatus == CONST_P2P_PEER_STATUS__NO_PEERS_RUNNING
					|| tmpDetectedStatus == CONST_P2P_PEER_STATUS__ALL_PEERS_RUNNING_OK) {
				break;
			}
			// Else if detection is still on going.
			// Check if there is a timeout.
			if ((System.currentTimeMillis() - startTime) >
						CONST_P2P_PEER_STATUS__DETECTION_TIMEOUT_VALUE_MILLIS) {
				// Exit from loop.
				detectionFinnished = true;
				continue;
			}
			tmpDetectedStatus = 0;
            try {
            	continuousDetectionCounter++;
            	if (continuousDetectionCounter % 3 == 0) {
          			Monitor.getInstance()
					.writeWarningLog(
							"",
							"-",
							"System",
							"Waiting P2P Processes to Start",
							"Some but not all of the P2P processes were detected to be running. Waiting other P2P processes to start up.");            		
            	}
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tmpDetectedStatus;
	}

	/**
	 * Closes the p2p peer processes.
	 * 
	 * @param aPeerStatus Bitmask of the running P2P peers.
	 */
	private void closeP2PPeers(final int aPeerStatus) {
		// Close Rendezvous server if it is running.
		if ((aPeerStatus & CONST_P2P_PEER_STATUS__RENDEZVOUS_PROCESS_RUNNING_BITMASK) != 0) {
				Monitor.getInstance()
						.writeWarningLog(
								"",
								"-",
								"System",
								"Closing P2P Rendezvous Connectivity Process",
								"Closing rendezvous peer process from the P2P library integration. Some of the P2P processes were not running correctly.");
				mbrRendezvousPeerManager.closeP2PPeerProcesses();
		}
		// Close phone registry if it is running.
		if ((aPeerStatus & CONST_P2P_PEER_STATUS__PHONENUMBERREGISTRY_RUNNING_BITMASK) != 0) {
				Monitor.getInstance()
						.writeWarningLog(
								"",
								"-",
								"System",
								"Closing P2P MMS/SMS Connectivity Process",
								"Closing phonenumber registry process from the P2P library integration. Some of the P2P processes were not running correctly.");
				mbrPhoneNumberRegManager.closeP2PPeerProcesses();
		}
		// Close bluetooth dispatcher process if it is running.
		if ((aPeerStatus & CONST_P2P_PEER_STATUS__BLUETOOTHDISPATCHER_RUNNING_BITMASK) != 0) {
				Monitor.getInstance()
						.writeWarningLog(
								"",
								"-",
								"System",
								"Closing P2P Bluetooth Connectivity Process",
								"Closing phonenumber registry process from the P2P library integration. Some of the P2P processes were not running correctly.");
				mbrBTDispatcherManager.closeP2PPeerProcesses();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.phone.tool.ncf.core.environment.IConnectivityLibrary#shutdown()
	 */
	public void shutdown() {

	}

	public void productGoingDown(Product product) {
	}

  public IP2PCommunication getBeepAdapterPeer() throws IOException {
    IP2PCommunication adapter;
    long start = System.currentTimeMillis();
    while (mbrBeepEnvStatus == CONST_BEEPENV_STATUS__INIT_NOT_READY) {
      try {
        Thread.sleep(500);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Check that timeout is not exceeded
      if ((System.currentTimeMillis() - start) > CONST_BEEPENV_STATUS__INIT_TIMEOUT) {
        throw new IOException("Failed to return P2P Beep environment, timeout expired.");
      }
    }
    if (mbrBeepEnvStatus != CONST_BEEPENV_STATUS__INIT_OK) {
      // Beep env initialisation failed
      throw new IOException("Failed to return P2P Beep environment, initialization failed.");
    }
    // Init was OK.
    adapter = mbrAdapterPeer;
    return adapter;
  }
  
  

}
