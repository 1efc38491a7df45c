/*
 * Carries the state shared by a provisioning run: the platform session, an optional app file ord
 * and a list of log listeners, layered as a Baja context over an optional parent. Output from
 * buildApp and buildScode and progress from file transfers all become calls on log, which passes
 * each message to every registered IProvLog. getProvStore picks where the provisioning store
 * lives. It uses the local file system when the platform is a BSoxSession, and otherwise the file
 * space of the platform's device component, under a path made from its network and device names.
 */
package com.tridium.sedonaProvisioning;

import com.tridium.nsedona.env.SedonaEnv;
import com.tridium.nsedona.sox.BSoxSession;
import com.tridium.nsedona.sox.PlatformSession;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.file.BFileSpace;
import javax.baja.file.BFileSystem;
import javax.baja.file.FilePath;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComplex;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.util.Array;

import sedona.KitPart;
import sedona.sox.ISoxComm;
import sedona.xml.XElem;

import sedonac.CompilerLog;

public class ProvCx extends BasicContext
{

////////////////////////////////////////////////////////////////
// ProvCx
////////////////////////////////////////////////////////////////
  public final PlatformSession session() { return session; }
  
  public final SedonaEnv env() { return session().getPlatform().getSedonaEnv(); }
  
  public PlatformSession.FileTransfer fileTransfer()
  {
    return session().makeFileTransfer(null, new ISoxComm.TransferListener()
    {
      // Converts bytes done into a percentage, e.g. 512 of 2048 gives 25.0; because the division
      // is done in doubles, a total of zero yields infinity or NaN rather than an exception.
      public final void progress(final int nb, final int T) { log(null, (double)nb/T * 100.0); }
    });
  }

  public BOrd getAppFileOrd() 
  {
    return appFileOrd;
  }

  public void setAppFileOrd(BOrd appFileOrd) 
  {
    this.appFileOrd = appFileOrd;
  }

  /**
   * Returns a new store object on each call, chosen by the platform's runtime class at the time of
   * the call.
   */
  public ProvStore getProvStore()
  {
    if (session().getPlatform() instanceof BSoxSession)
      return new LocalProvStore();
    return new RemoteProvStore();
  }
  
  public final File buildApp(XElem xSchema)  
    throws Exception 
  {
    // The stream buffers compiler output and forwards each completed line to this context's logs;
    // closing it in finally flushes the last unterminated line even when the build throws.
    ProvOutStream pos = new ProvOutStream(this);
    CompilerLog compilerLog = new CompilerLog(new PrintStream(pos));
    try
    {
      return env().buildApp(xSchema, compilerLog);
    }
    finally
    {
      pos.close();
    }
  }
  
  public final File buildScode(final XElem xSchema)
    throws Exception
  {
    ProvOutStream pos = new ProvOutStream(this);
    CompilerLog compilerLog = new CompilerLog(new PrintStream(pos));
    try
    {
      return env().buildScode(xSchema, compilerLog);
    }
    finally
    {
      pos.close();
    }    
  }
  
  public KitPart[] resolveMissingManifests(KitPart[] kps)
  {
    return session().resolveMissingManifests(kps, fileTransfer());
  }
    
  /**
   * Ignores a listener that is already registered, so no log receives a message twice.
   */
  public void addLog(IProvLog log)
  {
    if ( !logs.contains(log) )
      logs.add(log);
  }
  
  public void removeLog(IProvLog log)
  {
    logs.remove(log);
  }
  
  public void log(String msg)
  {
    // Listeners are called synchronously, in registration order.
    for(int i = 0; i < logs.size(); ++i)
      ((IProvLog)logs.get(i)).log(msg);
  }
  
  public void log(String msg, double percent)
  {
    for(int i = 0; i < logs.size(); ++i)
      ((IProvLog)logs.get(i)).log(msg, percent);
  }
  
  
////////////////////////////////////////////////////////////////
// ProvStore
////////////////////////////////////////////////////////////////

  public interface ProvStore
  {
    boolean isLocalFileSpace();
    BFileSpace getFileSpace();
    FilePath getStoreRoot();
  }

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////
  
  public ProvCx(PlatformSession session)
  {
    this(session, null);
  }
  
  public ProvCx(PlatformSession session, Context parent)
  {
    super(parent);
    this.session = session; 
  }

////////////////////////////////////////////////////////////////
// LocalProvStore
////////////////////////////////////////////////////////////////

  private class LocalProvStore
    implements ProvStore
  {
    public boolean isLocalFileSpace() { return true; }
    public BFileSpace getFileSpace() { return BFileSystem.INSTANCE; }
    public FilePath getStoreRoot() { return new FilePath("!sedona/store"); }
  }  

////////////////////////////////////////////////////////////////
// RemoteProvStore
////////////////////////////////////////////////////////////////

  private class RemoteProvStore
    implements ProvStore
  {
    public boolean isLocalFileSpace() { return false; }
    public BFileSpace getFileSpace()
    {
      // Resolves the ord "file:" relative to the platform's component object and casts the result
      // to a file space.
      return (BFileSpace)BOrd.make("file:").get(session().getPlatform().asObject());
    }
        
    public FilePath getStoreRoot()
    {
      BDevice device = getDevice();
      BDeviceNetwork network = getNetwork();
      // For a device named Dev1 in a network named SedonaNet this gives
      // ^sedona/store/SedonaNet/Dev1; both lookups throw UnsupportedOperationException when the
      // platform is not a device inside a device network.
      return new FilePath("^sedona/store").merge(network.getName()).merge(device.getName());
    }  
    private final BDevice getDevice()
    {
      Object obj = session().getPlatform().asObject();
      if (!(obj instanceof BDevice))
        throw new UnsupportedOperationException("target copmonent must be a BDevice");
      return (BDevice)obj;
    }
    
    private final BDeviceNetwork getNetwork()
    {
      // Starts at the device's parent and climbs to the nearest enclosing BDeviceNetwork, so
      // folders between the device and its network are allowed.
      BComplex comp = getDevice().getParent();
      while ((comp != null) && !(comp instanceof BDeviceNetwork))
        comp = comp.getParent();
      if (comp == null)
        throw new UnsupportedOperationException("device must be in a device network");
      return (BDeviceNetwork)comp;
    }
  }  

////////////////////////////////////////////////////////////////
// IProvLog
////////////////////////////////////////////////////////////////

  public interface IProvLog
  {
    public void log(String msg);
    public void log(String msg, double percent);
  }

////////////////////////////////////////////////////////////////
// ProvOutStream
////////////////////////////////////////////////////////////////

  static class ProvOutStream extends OutputStream
  {
    public void write(int ch) throws IOException
    {
      // Each byte is treated as one character, and only a newline ends a message; a carriage
      // return stays in the text.
      char c = (char)ch;
      if (c == '\n')
      {
        pcx.log(sb.toString());
        sb.setLength(0);
      }
      else sb.append(c);
    }
    
    public void close() throws IOException
    {
      // Logs whatever is buffered without clearing it, so output that ends in a newline still
      // produces one final empty message.
      pcx.log(sb.toString());
    }
    
    StringBuffer sb = new StringBuffer();
    final ProvCx pcx;

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////
    public ProvOutStream(final ProvCx pcx)
    {
      this.pcx = pcx;
    }
  }
  
////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////
  
  protected final PlatformSession session;
  private Array logs = new Array(IProvLog.class);
  private BOrd appFileOrd;
}
