package com.teltevik.io;

import com.teltevik.model.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * <p>
 * Title:PipeStream.java
 * </p>
 * <p>
 * Description: A simple tool for IO Stream transport.
 * </p>
 */
public class PipeStream {

    /**
     * java.io.InputStream as in-Transport
     */
    private InputStream inputStream;

    /**
     * java.io.OutputStream as out-transport
     */
    private OutputStream outputStream;

    /**
     * Constructors
     * 
     * @param inputStream
     *            java.io.InputStream as in-Transport
     * @param outputStream
     *            java.io.OutputStream as out-transport
     */
    private PipeStream(InputStream inputStream, OutputStream outputStream) {
        // Instances come only from createPipeStream. Neither stream is opened or closed here
        // except by close().
        this.inputStream = inputStream;
        this.outputStream = outputStream;
    }

    /**
     * Create a piple
     * 
     * @param inputStream
     *            java.io.InputStream as in-Transport
     * @param outputStream
     *            java.io.OutputStream as out-transport
     * @return the new piple object
     */
    public static PipeStream createPipeStream(InputStream inputStream,
            OutputStream outputStream) {
        return new PipeStream(inputStream, outputStream);
    }

    /**
     * work method transport
     */
    public void transport() {
        try {
            // read may return fewer than 1024 bytes, so only length bytes are written on each
            // pass.
            byte[] bufferUnit = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(bufferUnit, 0,
                    bufferUnit.length)) != -1) {
                // No flush is done here. A buffered output stream needs flushing or close() before
                // its data is complete.
                outputStream.write(bufferUnit, 0, length);
            }
        } catch (IOException ioex) {
            ioex.printStackTrace();
            Logger.error(ioex.getMessage(), ioex);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * work method transport
     */
    public void bufferedTransport() {
        try {
            // ISO-8859-1 把每个字节对应为一个字符，内容原样传送
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream, "ISO-8859-1"));
            BufferedWriter bufferedWriter = new BufferedWriter(
                    new OutputStreamWriter(outputStream, "ISO-8859-1"));
            // The reader and writer are never closed, so the underlying streams stay open for
            // close().
            char[] bufferUnit = new char[1024];
            int length = 0;
            while ((length = bufferedReader.read(bufferUnit, 0,
                    bufferUnit.length)) != -1) {
                bufferedWriter.write(bufferUnit, 0, length);
            }
            // Without this flush, the last chunk would stay in the BufferedWriter, because the
            // writer is never closed.
            bufferedWriter.flush();
        } catch (IOException ioex) {
            ioex.printStackTrace();
            Logger.error(ioex.getMessage(), ioex);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Should call this method immedialy after transport() has finished
     */
    public void close() {
        try {
            // The nested finally closes the output even when closing the input throws.
            try {
                inputStream.close();
            } finally {
                outputStream.close();
            }
        } catch (IOException ioex) {
            ioex.printStackTrace();
            Logger.error(ioex.getMessage(), ioex);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(ex.getMessage(), ex);
        } finally {
            // The fields are nulled, so any later transport or close fails with
            // NullPointerException. That failure is only logged.
            inputStream = null;
            outputStream = null;
        }
    }
}
