/*
 * Keeps the single TCP connection to the server. connect picks an endpoint from the shared server
 * list, and connectTo opens the socket and starts a ReceiveThread. sendPacket writes encoded
 * packets, and disconnect tears everything down and notifies close listeners. Socket, streams, the
 * connected flag and ioLock are static, so every instance shares one connection state. Incoming
 * bytes go to the inherited onReceData, and responses arriving at onResponse are handed to
 * ResponseTask on the kernel's callback pool.
 */
package com.tencent.qphone.base.kernel;

import android.net.Proxy;

import com.tencent.qphone.base.BaseConstants;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.CodecWarpper;
import com.tencent.qphone.base.util.QLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class NetConnWrapper extends CodecWarpper {

  public static final String LOG_TAG = "NetConnWrapper";

  /**
   * Current socket, replaced on each connect attempt; disconnect checks it to decide whether there
   * is anything to close.
   */
  static Socket socket;

  /**
   * Result codes. ResponseTask compares business failure codes against most of these same values
   * to choose between logging the user out, reconnecting or failed-message handling.
   */
  public static final int RESULT_SESSION_EXPIRED = 210;
  public static final int RESULT_TOKEN_INVALID = -12003;
  public static final int RESULT_NOT_LOGGED_IN = -10001;
  public static final int RESULT_SIGN_ERROR = -10003;
  public static final int RESULT_ACCOUNT_LOCKED = -10004;
  public static final int RESULT_PASSWORD_WRONG = -10005;
  public static final int RESULT_SERVER_BUSY = -10006;
  public static final int RESULT_CHECK_FAILED = -10008;
  public static final int RESULT_REDIRECT = 302;
  /**
   * defaultServers holds the built-in endpoints. serverList is the live ordered list that connect
   * walks; it is seeded from the defaults in the static block.
   */
  static ArrayList defaultServers;
  static ArrayList serverList;

  /**
   * This is the only endpoint tried when BaseApplication.validateMode is set. testServer is tried
   * first when testMode is set.
   */
  ServerEndpoint validateServer = ServerEndpoint.parse("socket://203.0.113.1:14000#46000_46002_46001_46003:1:1");

  ServerEndpoint testServer = ServerEndpoint.parse("socket://203.0.113.2:62000");

  ReceiveThread receiveThread;
  /**
   * connected becomes true only after connectTo fully succeeds. ioLock is the monitor the receive
   * thread waits on and that senders and disconnect notify.
   */
  static AtomicBoolean connected;
  static OutputStream outputStream;
  static BufferedInputStream inputStream;
  static Object ioLock;
  static String currentConnDesc;
  /**
   * A value of -1 means flow statistics have not been saved yet, so the first received data saves
   * them at once.
   */
  static long lastFlowSaveTime;
  static AtomicInteger requestCounter;
  /**
   * Accounts whose simple-head flag was turned on, so clearSimpleHead can turn each one off when
   * the connection closes.
   */
  HashSet simpleHeadAccounts = new HashSet();

  /**
   * Inserts new socket endpoints at the front of serverList, keeping their given order, and
   * ignores other protocols. Example: with [A, B] present and [C, A, D] passed, the result is [C,
   * D, A, B], because A is already contained.
   */
  public static void addServers(ArrayList servers) {
    int j = 0;
    Iterator i = servers.iterator();
    while (i.hasNext()) {
      ServerEndpoint server = (ServerEndpoint)i.next();
      if ((!server.getProtocol().equals(ServerEndpoint.PROTOCOL_HTTP)) &&
        (server.getProtocol().equals(ServerEndpoint.PROTOCOL_SOCKET)) && (!NetConnWrapper.serverList.contains(server)))
      {
        NetConnWrapper.serverList.add(j, server);
        ++j;
      }
    }
  }

  /**
   * Replaces the list and drops the current connection, so the next connect chooses from the new
   * endpoints.
   */
  public void resetServers(ArrayList servers) {
    NetConnWrapper.serverList.clear();
    addServers(servers);
    disconnect();
  }

  /**
   * Returns true at once if already connected. In test mode it first tries the test server and
   * falls through on failure. Next it tries the validate server or each eligible serverList entry,
   * then every entry marked fallback. The first successful connectTo wins; false means all of them
   * failed.
   */
  public synchronized boolean connect(int timeout) {
    if (!connected.get()) {
      if (BaseApplication.testMode) {
        try {
          connectTo(timeout, this.testServer);
          return true;
        } catch (Exception e) {
          QLog.e("NetConnWrapper", e.toString(), e);
        }

      }
      if (!BaseApplication.validateMode) {
        for (Iterator i = serverList.iterator(); i.hasNext();)
        {
          ServerEndpoint mServer = (ServerEndpoint)i.next();
          boolean use = false;
          // With connection info 1, only endpoints whose operator string contains 00000 are used.
          // With no system proxy host every endpoint is used, and behind a proxy only endpoints
          // with proxyEnabled set.
          if (BaseApplication.getConnInfo() == 1) {
            if (mServer.operators.indexOf("00000") > -1)
              use = true;
          } else if (Proxy.getDefaultHost() == null)
            use = true;
          else if (mServer.proxyEnabled == 1) {
            use = true;
          }

          if (use)
          {
            try {
              connectTo(timeout, mServer);
              return true;
            }
            catch (Exception e)
            {
              QLog.e("NetConnWrapper", e.toString(), e);
            }
          }
        }
      } else {
        try {
          connectTo(timeout, this.validateServer);
          return true;
        } catch (Exception e) {
          QLog.e("NetConnWrapper", e.toString(), e);
        }

      }

      // last resort: every endpoint marked as fallback
      for (Iterator i = serverList.iterator(); i.hasNext();) {
        ServerEndpoint server = (ServerEndpoint)i.next();
        // An endpoint already tried above is tried again here if it also carries the fallback
        // mark.
        if (server.fallback == 1) {
          try {
            connectTo(timeout, server);
            return true;
          } catch (Exception e) {
            QLog.e("NetConnWrapper", e.toString(), e);
          }

        }

      }
    }
    else
    {
      return true;
    }
    return false;
  }

  /**
   * Throws on any socket failure, leaving connected false so connect moves on to the next
   * endpoint. The same timeout bounds both the connect and each blocking read.
   */
  private void connectTo(int timeout, ServerEndpoint connServer) throws SocketException, IOException {
    InetSocketAddress location = new InetSocketAddress(connServer.getHost(), connServer.getPort());

    socket = new Socket();
    socket.setSoTimeout(timeout);
    socket.setTcpNoDelay(true);
    socket.setKeepAlive(true);

    QLog.d("NetConnWrapper", "try conn " + connServer);
    socket.connect(location, timeout);
    // Local address:port of this connection, published for other components and cleared again by
    // disconnect.
    GlobalManager.nowSocketConnAdd = new StringBuilder().append(socket.getLocalAddress().getHostAddress()).append(":").append(socket.getLocalPort()).toString();

    currentConnDesc = connServer.toString();
    outputStream = socket.getOutputStream();
    inputStream = new BufferedInputStream(socket.getInputStream());
    // Both streams exist before the receive thread starts, because it reads inputStream right
    // away. connected is set only after the thread is running.
    this.receiveThread = new ReceiveThread();
    this.receiveThread.start();
    connected.set(true);
    QLog.d("NetConnWrapper", new StringBuilder().append("conn ").append(connServer).append(" succ").toString());

    BaseApplication.getApplicationHelperCallbacker().onConnOpened(connServer.toString(), GlobalManager.nowSocketConnAdd);
  }

  /**
   * Returns early when no socket was ever opened. The order matters: output is closed, then the
   * receive thread is told to stop and woken from its wait. Only after input and socket are closed
   * are simple-head flags cleared and close listeners notified.
   */
  public synchronized void disconnect()
  {
    if (NetConnWrapper.socket == null) {
      QLog.d("NetConnWrapper", "socket also closed, return.");
      return;
    }
    QLog.d("NetConnWrapper", new StringBuilder().append("try ").append(NetConnWrapper.socket).append(" close").toString());

    GlobalManager.nowSocketConnAdd = null;
    if (outputStream != null) {
      try {
        outputStream.close();
      } catch (Exception e) {
      }
    }
    if (this.receiveThread != null) {
      this.receiveThread.running = false;
    }
    // Wakes the receive thread from its 500 ms wait, so it sees that running is false without
    // waiting out the timeout.
    synchronized (ioLock)
    {
      ioLock.notify();
    }

    if (inputStream != null) {
      try {
        inputStream.close();
      }
      catch (Exception e) {
      }
    }
    this.receiveThread = null;
    if (NetConnWrapper.socket != null) {
      try {
        NetConnWrapper.socket.close();
      }
      catch (IOException e)
      {
      }
    }
    connected.set(false);
    QLog.d("NetConnWrapper", "close socket finished");
    clearSimpleHead();
    if (BaseApplication.getPushCenter() != null) {
      BaseApplication.getPushCenter().onConnClosed();
    }
    BaseApplication.getApplicationHelperCallbacker().onConnClose();
    // Errors from onConnClose are logged rather than thrown to the caller of disconnect.
    try {
      onConnClose();
    } catch (Exception e) {
      QLog.e("NetConnWrapper", "onConnClose ", e);
    }
  }

  /**
   * Connects on demand, then writes the whole packet. Returns false when no connection could be
   * made. Any write failure closes the connection and rethrows the exception to the caller.
   */
  public boolean sendPacket(String serviceCmd, String uin, int seq, byte[] data, int timeout) throws Exception
  {
    connect(timeout);
    try {
      if (connected.get()) {
        // Login commands are sent with the simple head turned off for that account.
        if ((serviceCmd.equals("login.chgTok")) || (serviceCmd.equals("login.auth"))) {
          updateSimpleHead(uin, false);
        }
        outputStream.write(data);
        outputStream.flush();
        FlowStatistics.addFlow(true, data.length);
        // Nudges the receive thread to check for the reply now instead of at the end of its 500 ms
        // wait.
        synchronized (ioLock) {
          ioLock.notify();
        }
        QLog.d("NetConnWrapper", "send msg " + serviceCmd + " seq:" + seq + " at " + currentConnDesc + " succ. bytes:" + data.length);
        return true;
      }
      return false;
    } catch (Exception e) {
      disconnect();
      throw e;
    }
  }

  /**
   * Keeps simpleHeadAccounts in step with the flag passed to setUseSimpleHead, so a disconnect can
   * reset every account that had it on.
   */
  synchronized void updateSimpleHead(String uin, boolean use)
  {
    if (use) {
      this.simpleHeadAccounts.add(uin);
    }
    else
    {
      this.simpleHeadAccounts.remove(uin);
    }
    setUseSimpleHead(uin, use);
  }

  synchronized void clearSimpleHead() {
    Iterator i = this.simpleHeadAccounts.iterator();
    String account = null;
    while (i.hasNext()) {
      account = (String)i.next();
      setUseSimpleHead(account, false);
    }

    this.simpleHeadAccounts.clear();
  }

  /**
   * Runs ResponseTask on the kernel's callbacker thread pool rather than on the calling thread.
   */
  public void onResponse(Object response) {
    KernelCore.getInstance().getCallbackerThreadPool().submit(new ResponseTask(this, response));
  }

  public void onInvalidSign() {
    GlobalManager.getHelperCallbacker().onInvalidSign();
  }

  /**
   * Data the codec cannot use ends the connection; the next sendPacket reconnects through connect.
   */
  public void onInvalidData(int size) {
    QLog.d("NetConnWrapper", new StringBuilder().append("found inVaildData, size is ").append(size).append(", try to closeConn").toString());

    disconnect();
  }

  /**
   * Polls the input stream until data is available, waiting on ioLock in 500 ms steps, and hands
   * each chunk read to onReceData. It stops once disconnect clears running. Any error also calls
   * disconnect, which clears running.
   */
  class ReceiveThread extends Thread
  {
    boolean running = true;

    /**
     * Time of the last nonempty read, used by the idle check below.
     */
    long lastReceiveTime = System.currentTimeMillis();
    public ReceiveThread() {
    }

    public void run() {
      while (this.running) {
        try {
          int available = 0; int len = 0;
          while ((this.running) && (NetConnWrapper.inputStream != null)) {
            available = NetConnWrapper.inputStream.available();
            if (available != 0)
              break;
            synchronized (NetConnWrapper.ioLock)
            {
              NetConnWrapper.ioLock.wait(500L);
            }

            // Unless waitDataIntervTime is -1, the connection is dropped once nothing has arrived
            // for longer than that many milliseconds. Example: with a limit of 60000, a link
            // silent for 60001 ms is closed.
            if ((-1L != BaseConstants.waitDataIntervTime) && (System.currentTimeMillis() - this.lastReceiveTime > BaseConstants.waitDataIntervTime))
            {
              NetConnWrapper.this.disconnect();
            }
          }
          if (!this.running) {
            return;
          }
          // Reads at most what available() reported; the copy below trims the buffer to the bytes
          // actually read.
          byte[] data = new byte[available];
          len = NetConnWrapper.inputStream.read(data);

          if (len > 0) {
            this.lastReceiveTime = System.currentTimeMillis();
            byte[] dataTmp = new byte[len];
            System.arraycopy(data, 0, dataTmp, 0, len);
            FlowStatistics.addFlow(false, dataTmp.length);
            NetConnWrapper.this.onReceData(dataTmp);

            // Flow stats are saved at most once per 3000 ms, and never while a save is already
            // running. Example: with the last save at 10000, data at 12500 skips the save and data
            // at 13001 saves.
            if (!FlowStatistics.isSaving()) {
              if ((NetConnWrapper.lastFlowSaveTime == -1L) || 
                (System.currentTimeMillis() - NetConnWrapper.lastFlowSaveTime > 3000L)) {
                NetConnWrapper.lastFlowSaveTime = System.currentTimeMillis();
                FlowStatistics.saveFlow(BaseApplication.getContext());
              }
            }
          }
        }
        catch (Throwable e) {
          QLog.e("NetConnWrapper", e.toString(), e);
          NetConnWrapper.this.disconnect();
        }
      }
    }
  }

  static {
    // serverList starts as a copy of the defaults; addServers and resetServers change it later.
    defaultServers = new ArrayList();

    serverList = new ArrayList();

    NetConnWrapper.defaultServers.add(ServerEndpoint.parse("socket://203.0.113.3:14000#46000_46002:0:1"));

    NetConnWrapper.defaultServers.add(ServerEndpoint.parse("socket://203.0.113.4:14000#46003:0:1"));

    NetConnWrapper.defaultServers.add(ServerEndpoint.parse("socket://203.0.113.5:14000#46001:0:1"));

    NetConnWrapper.defaultServers.add(ServerEndpoint.parse("socket://gateway.example:8080#00000:0:1"));

    NetConnWrapper.defaultServers.add(ServerEndpoint.parse("socket://203.0.113.6:8080#00001:1:1"));

    serverList.addAll(defaultServers);

    connected = new AtomicBoolean();
    outputStream = null;
    inputStream = null;

    ioLock = new Object();

    currentConnDesc = "";
    lastFlowSaveTime = -1L;
    requestCounter = new AtomicInteger();
  }
}
