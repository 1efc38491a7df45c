// Stand-in for a Jennic 6LoWPAN coordinator on a serial port: property sheet, node table, replies, unsolicited messages.
package com.tridium.platJen6lp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One coordinator per port name. Control requests come in through request() and are answered as
 * the driver expects (byte 0 = request | 0x80); unsolicited messages wait in a queue that the
 * adapter's receiveUnsCtrlMsg() takes from. The radio side (nodes joining and leaving, neighbors,
 * errors) is driven by the console's "coord" verbs or a test's calls.
 */
public class JennicCoordinator
{
  public static synchronized JennicCoordinator get(String port)
  {
    JennicCoordinator c = coords.get(port);
    if (c == null) coords.put(port, c = new JennicCoordinator(port));
    return c;
  }

  JennicCoordinator(String port)
  {
    this.port = port;
    sheet[VERSION] = "JN5148 6LP coordinator 1.0".getBytes();
    sheet[14] = mac8(0x00158d0000000001L);
    powerOn();
  }

  /** The settings a start or restart leaves: the written ones are lost. */
  private void powerOn()
  {
    sheet[CHANNEL] = new byte[] { 11 };
    sheet[PANID] = new byte[] { -1, -1 };
    sheet[DIAG] = new byte[4];
    sheet[9] = new byte[] { 0 };
    sheet[10] = new byte[] { 1 };
    sheet[11] = new byte[] { 127 };
    sheet[12] = new byte[] { 20 };
    sheet[13] = new byte[] { 0 };
    sheet[17] = new byte[4];
    sheet[18] = new byte[] { 1 };
  }

////////////////////////////////////////////////////////////////
// Serial side (the adapter)
////////////////////////////////////////////////////////////////

  /** The port is opened: what was sent while it was closed is gone; a reader left from the last opening waits on its own queue. */
  synchronized void open()
  {
    unsolicited = new LinkedBlockingQueue<Object[]>();
    opens++;
  }

  synchronized void close() { opens--; }

  /** A control request; the reply, or null when none is awaited or the coordinator gives none; silent: no reply comes. */
  synchronized byte[] request(byte[] req, boolean awaited)
    throws IOException
  {
    requests.add(hex(req));
    if (requests.size() > 200) requests.remove(0);
    received++;
    if (awaited && silent) throw new IOException("no reply from coordinator on " + port);
    if (awaited && nextReply != null)
    {
      byte[] r = nextReply;
      nextReply = null;
      sent++;
      return r;
    }
    byte[] r = answer(req);
    if (!awaited || r == null) return null;
    sent++;
    return r;
  }

  /**
   * Blocks for the next unsolicited message, which arrives LATENCY ms after it was sent (the
   * driver's start relies on that: it starts its receive thread before its address map); an
   * interrupt ends the wait with an empty read.
   */
  byte[] receive()
  {
    try
    {
      Object[] m = unsolicited.take();
      long wait = (Long)m[0] - System.currentTimeMillis();
      if (wait > 0) Thread.sleep(wait);
      return (byte[])m[1];
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      return new byte[0];
    }
  }

  synchronized void setIpv4Table(String table) { ipv4Table = table; }

  synchronized I6lpSocket socket(int timeout)
  {
    sockets++;
    return new Socket(timeout);
  }

  private byte[] answer(byte[] req)
  {
    switch (req[0] & 0xff)
    {
      case 1:
        return read(req);
      case 2:
        sheet[req[1] & 0xff] = Arrays.copyOfRange(req, 2, req.length);
        return new byte[] { (byte)0x82, req[1] };
      case 3:
        enabled = true;
        emit(cat(new byte[] { 16 }, sheet[14]));
        for (Long m : nodes) emit(node(7, m));
        return new byte[] { (byte)0x83 };
      case 4:
        enabled = false;
        restarts++;
        powerOn();
        return null;
      case 5:
        if (req[1] == 3 && nodes.remove(((long)u32(req, 8) << 32) | (u32(req, 4) & 0xffffffffL)))
          emit(node(8, ((long)u32(req, 8) << 32) | (u32(req, 4) & 0xffffffffL)));
        return new byte[] { (byte)0x85 };
      case 6:
        return new byte[] { (byte)0x86, sheet[CHANNEL][0] };
      case 9:
        enabled = false;
        bootloader = true;
        return null;
      case 10:
        mstp = true;
        return new byte[] { (byte)0x8a };
      case 12:
        long m = ((long)u32(req, 1) << 32) | (u32(req, 5) & 0xffffffffL);
        return new byte[] { (byte)0x8c, (byte)(nodes.contains(m) ? 1 : 0) };
      default:
        return new byte[] { (byte)0xff };
    }
  }

  /** READ pid: the sheet's bytes; pids 3, 7, 8 and 15 also start unsolicited answers; 16 dumps memory. */
  private byte[] read(byte[] req)
  {
    int pid = req[1] & 0xff;
    byte[] head = { (byte)0x81, req[1] };
    switch (pid)
    {
      case 3:
        for (Long m : nodes) emit(node(7, m));
        break;
      case 7:
        int i = 0;
        for (Map.Entry<Long, int[]> e : neighbors.entrySet())
        {
          long mac = e.getKey();
          int[] n = e.getValue();
          emit(new byte[] { 10, (byte)i++, (byte)neighbors.size(), 0, 0,
            (byte)(mac >> 24), (byte)(mac >> 16), (byte)(mac >> 8), (byte)mac,
            (byte)(mac >> 56), (byte)(mac >> 48), (byte)(mac >> 40), (byte)(mac >> 32),
            (byte)n[4], (byte)n[0], (byte)(n[1] >> 8), (byte)n[1], (byte)(n[2] >> 8), (byte)n[2], (byte)(n[3] >> 8), (byte)n[3] });
        }
        break;
      case 8:
        for (Long m : left) emit(node(8, m));
        left.clear();
        break;
      case 15:
        // 8 counters, the 45-byte diagnostic block and the one byte more that makes the driver read it
        byte[] s = new byte[1 + 32 + 46];
        s[0] = 14;
        put32(s, 9, (int)sent);
        put32(s, 13, (int)received);
        emit(s);
        break;
      case 16:
        int addr = u32(req, 2);
        int count = ((req[6] & 0xff) << 8) | (req[7] & 0xff);
        if (addr < 0 || addr + count > memory.length) return new byte[] { (byte)0xff };
        return cat(head, Arrays.copyOfRange(memory, addr, addr + count));
    }
    return cat(head, pid < sheet.length && sheet[pid] != null ? sheet[pid] : new byte[0]);
  }

////////////////////////////////////////////////////////////////
// Radio side
////////////////////////////////////////////////////////////////

  /** A node joins (type 7: upper word first, 12: lower word first). */
  public synchronized void join(long mac, int type)
  {
    nodes.add(mac);
    left.remove(mac);
    emit(node(type, mac));
  }

  /** A node leaves (type 8 or 13). */
  public synchronized void leave(long mac, int type)
  {
    nodes.remove(mac);
    left.add(mac);
    emit(node(type, mac));
  }

  /** The coordinator's neighbor entry for mac, reported on a pan-info request. */
  public synchronized void neighbor(long mac, int lqi, int lost, int sentPkts, int rcvd, boolean sleeping)
  {
    neighbors.put(mac, new int[] { lqi, lost, sentPkts, rcvd, sleeping ? 1 : 0 });
  }

  /** A new coordinator MAC, announced at once. */
  public synchronized void setMac(long mac)
  {
    sheet[14] = mac8(mac);
    emit(cat(new byte[] { 16 }, sheet[14]));
  }

  /** A routing entry message (one entry of one). */
  public synchronized void route(long dest, long next)
  {
    byte[] r = new byte[21];
    r[0] = 11;
    r[4] = 1;
    put32(r, 5, (int)dest);
    put32(r, 9, (int)(dest >> 32));
    put32(r, 13, (int)next);
    put32(r, 17, (int)(next >> 32));
    emit(r);
  }

  public synchronized void panidError(int panid) { emit(new byte[] { 15, (byte)(panid >> 8), (byte)panid }); }

  public synchronized void jipError(int code) { emit(new byte[] { 17, (byte)(code >> 8), (byte)code }); }

  /** Any unsolicited bytes. */
  public synchronized void emit(byte[] msg)
  {
    sent++;
    unsolicited.add(new Object[] { System.currentTimeMillis() + LATENCY, msg });
  }

  /** The reply to the next request that awaits one, whatever it asks. */
  public synchronized void nextReply(byte[] reply) { nextReply = reply; }

  public synchronized void setForceRestart(boolean force) { forceRestart = force; }

  /** While silent, requests that await a reply get none (the adapter's read times out). */
  public synchronized void setSilent(boolean silent) { this.silent = silent; }

  synchronized boolean getForceRestart() { return forceRestart; }

////////////////////////////////////////////////////////////////
// State for the console and tests
////////////////////////////////////////////////////////////////

  /** The sheet value as an unsigned big-endian number. */
  public synchronized long sheetValue(int pid)
  {
    long v = 0;
    for (byte b : sheet[pid]) v = (v << 8) | (b & 0xff);
    return v;
  }

  public synchronized boolean isEnabled() { return enabled; }

  public synchronized int getRestarts() { return restarts; }

  public synchronized boolean isBootloader() { return bootloader; }

  public synchronized boolean isMstp() { return mstp; }

  public synchronized String getIpv4Table() { return ipv4Table; }

  public synchronized int getSockets() { return sockets; }

  public synchronized int getOpens() { return opens; }

  /** The requests received so far (the last 200), as hex. */
  public synchronized List<String> requests() { return new ArrayList<String>(requests); }

  public synchronized void clearRequests() { requests.clear(); }

  public synchronized String toString()
  {
    StringBuilder sb = new StringBuilder("coordinator " + port + ": enabled=" + enabled + " restarts=" + restarts +
      " force=" + forceRestart + " silent=" + silent + " mstp=" + mstp + " bootloader=" + bootloader + " open=" + opens + " sockets=" + sockets +
      "\n  channel=" + sheetValue(CHANNEL) + " panid=0x" + Long.toHexString(sheetValue(PANID)) + " diag=0x" + Long.toHexString(sheetValue(DIAG)) +
      " radioPower=" + sheet[13][0] + " rcvTimeout=" + sheetValue(17) + " sleepingChildren=" + sheetValue(18) +
      " mstpAddress=" + sheetValue(9) + " mstpBaudCode=" + sheetValue(10) + " mstpMaxMaster=" + sheetValue(11) + " mstpMaxInfo=" + sheetValue(12) +
      "\n  version=" + new String(sheet[VERSION]) + " mac=" + mac(sheetValue(14)) + "\n  nodes:");
    for (Long m : nodes) sb.append(' ').append(mac(m));
    sb.append("\n  neighbors:");
    for (Map.Entry<Long, int[]> e : neighbors.entrySet())
      sb.append(' ').append(mac(e.getKey())).append(" lqi=").append(e.getValue()[0]).append(" lost/sent/rcvd=")
        .append(e.getValue()[1]).append('/').append(e.getValue()[2]).append('/').append(e.getValue()[3]).append(e.getValue()[4] != 0 ? " sleeping;" : ";");
    sb.append("\n  ipv4 table: ").append(ipv4Table.trim().replace("\n", ", "));
    List<String> last = requests.subList(Math.max(0, requests.size() - 12), requests.size());
    sb.append("\n  last requests: ").append(String.join(" | ", last));
    return sb.toString();
  }

////////////////////////////////////////////////////////////////
// Console
////////////////////////////////////////////////////////////////

  /** The "coord ..." console verbs; they act on the current port ("jenser1" until "coord use"). */
  public static void console(String args, PrintStream out)
  {
    String[] a = args.length() == 0 ? new String[] { "show" } : args.split("\\s+");
    JennicCoordinator c = get(current);
    switch (a[0])
    {
      case "show":
        out.println(c);
        return;
      case "use":
        current = a[1];
        out.println(get(current));
        return;
      case "join":
        c.join(parseMac(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 7);
        break;
      case "leave":
        c.leave(parseMac(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 8);
        break;
      case "neighbor":
        c.neighbor(parseMac(a[1]), Integer.parseInt(a[2]), a.length > 5 ? Integer.parseInt(a[3]) : 0,
          a.length > 5 ? Integer.parseInt(a[4]) : 0, a.length > 5 ? Integer.parseInt(a[5]) : 0, a.length > 6 && a[6].equals("sleeping"));
        break;
      case "mac":
        c.setMac(parseMac(a[1]));
        break;
      case "route":
        c.route(parseMac(a[1]), parseMac(a[2]));
        break;
      case "panerr":
        c.panidError(Integer.decode(a[1]));
        break;
      case "jiperr":
        c.jipError(Integer.decode(a[1]));
        break;
      case "send":
        c.emit(unhex(args.substring(4)));
        break;
      case "reply":
        c.nextReply(unhex(args.substring(5)));
        break;
      case "force":
        c.setForceRestart(a[1].equals("on"));
        break;
      case "silent":
        c.setSilent(a[1].equals("on"));
        break;
      default:
        out.println("coord verbs: show, use <port>, join <mac> [12], leave <mac> [13], neighbor <mac> <lqi> [<lost> <sent> <rcvd> [sleeping]], " +
          "mac <mac>, route <dest> <next>, panerr <panid>, jiperr <code>, send <hex>, reply <hex>, force on|off, silent on|off");
        return;
    }
    out.println("ok");
  }

  /** "upper:lower" in hex, or just the lower word under the Jennic prefix 00158d00. */
  public static long parseMac(String s)
  {
    int i = s.indexOf(':');
    long upper = i < 0 ? 0x00158d00L : Long.parseLong(s.substring(0, i), 16);
    return (upper << 32) | Long.parseLong(s.substring(i + 1), 16);
  }

  static String mac(long m) { return Long.toHexString(m >>> 32) + ":" + Long.toHexString(m & 0xffffffffL); }

  public static String hex(byte[] b)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < b.length; i++) sb.append(i == 0 ? "" : " ").append(String.format("%02x", b[i] & 0xff));
    return sb.toString();
  }

  public static byte[] unhex(String s)
  {
    s = s.replaceAll("\\s", "");
    byte[] b = new byte[s.length() / 2];
    for (int i = 0; i < b.length; i++) b[i] = (byte)Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
    return b;
  }

////////////////////////////////////////////////////////////////
// Bytes
////////////////////////////////////////////////////////////////

  private static byte[] node(int type, long mac)
  {
    byte[] r = new byte[9];
    r[0] = (byte)type;
    boolean upperFirst = type == 7 || type == 8;
    put32(r, 1, (int)(upperFirst ? mac >> 32 : mac));
    put32(r, 5, (int)(upperFirst ? mac : mac >> 32));
    return r;
  }

  private static byte[] mac8(long mac)
  {
    byte[] r = new byte[8];
    put32(r, 0, (int)(mac >> 32));
    put32(r, 4, (int)mac);
    return r;
  }

  private static void put32(byte[] b, int off, int v)
  {
    for (int i = 0; i < 4; i++) b[off + i] = (byte)(v >> (24 - 8 * i));
  }

  private static int u32(byte[] b, int off)
  {
    return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
  }

  private static byte[] cat(byte[] a, byte[] b)
  {
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    o.write(a, 0, a.length);
    o.write(b, 0, b.length);
    return o.toByteArray();
  }

  /** A socket over the 6LoWPAN link of this coordinator. */
  class Socket implements I6lpSocket
  {
    Socket(int timeout) { this.timeout = timeout; }

    public String toString() { return "socket on " + port + " (timeout " + timeout + " ms)"; }

    final int timeout;
  }

  public static final int CHANNEL = 1, PANID = 2, DIAG = 4, VERSION = 6;
  static final long LATENCY = 100;

  private static final HashMap<String, JennicCoordinator> coords = new HashMap<String, JennicCoordinator>();
  private static volatile String current = "jenser1";

  private final String port;
  private final byte[][] sheet = new byte[256][];
  private final byte[] memory = new byte[0x10000];
  private final LinkedHashSet<Long> nodes = new LinkedHashSet<Long>();
  private final LinkedHashSet<Long> left = new LinkedHashSet<Long>();
  private final LinkedHashMap<Long, int[]> neighbors = new LinkedHashMap<Long, int[]>();
  private final ArrayList<String> requests = new ArrayList<String>();
  private volatile LinkedBlockingQueue<Object[]> unsolicited = new LinkedBlockingQueue<Object[]>();
  private String ipv4Table = "";
  private byte[] nextReply;
  private boolean enabled, mstp, bootloader, forceRestart, silent;
  private int restarts, opens, sockets;
  private long sent, received;
}
