package com.tridium.jen6lp.messages;

import com.tridium.jen6lp.util.JenserOutputStream;

import java.io.IOException;

/**
 * This message will read Jennic memory.
 *
 * This message takes 6 args.
 * UINT32 addr
 * UINT16 numbytes to read
 *
 **/

public class ReadMemoryRequest extends ControlReadRequest
{

    /**
     * The args for the memory read.
     */
    byte[] args;

    /**
     * Arguments are written after the fields written by the parent class; a null args field adds
     * nothing.
     */
    protected void write(JenserOutputStream os) throws IOException
    {
        super.write(os);

        if (args != null)
            os.write(args, 0, args.length);
    }

    public ReadMemoryRequest(int addr, int numBytes)
    {
        super(JS_PROP_COORD_MEM_DUMP);

        byte[] a = new byte[6];

        // The address goes out big-endian, most significant byte first, in 4 bytes.
        a[0] = (byte)((addr >> 24) & 0xff);
        a[1] = (byte)((addr >> 16) & 0xff);
        a[2] = (byte)((addr >> 8) & 0xff);
        a[3] = (byte)((addr) & 0x0ff);

        // Only the low 16 bits of numBytes are sent, so a count above 65535 wraps.
        a[4] = (byte)((numBytes >> 8) & 0xff);
        a[5] = (byte)((numBytes) & 0x0ff);

        args = a;
    }

    public ReadMemoryRequest(int addr)
    {
        // Reads 4 bytes by default.
        this(addr, 4);
    }

}
