/*
 * Loads a presentation file into the ShowDoc owned by a SlideDocument, and decrypts it and reads
 * it again when the reader reports an encrypted package. open stores the app and password in
 * static fields and then calls loadDocument. loadDocument checks the session and the file, then
 * passes the session's binary to readDocument. On error code 1104 or 1004 it asks decryptBinary
 * for a PPTX or PPT decrypted binary and reads that instead. The app, document and password are
 * static state shared by all methods, so open has to run first, and two loads running at once
 * would overwrite each other's state.
 */
package com.fenvidor.android.show.doc;

import com.tf.common.filter.crypto.DocumentDecryptor;
import com.tf.common.filter.crypto.OleDocumentDecryptor;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentNameGenerator;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.ShowFormat;
import com.tf.show.filter.ShowReader;
import com.tf.show.filter.ShowReaderLoader;
import com.tf.show.filter.event.ShowFilterEvent;
import com.tf.show.filter.event.ShowFilterListener;
import com.fenvidor.android.show.DebugLog;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;

public final class ShowDocLoader
{
    /**
     * Set by open; loadDocument takes the target ShowDoc from it, and it is package-visible.
     */
    static SlideDocument app;
    /**
     * Password given to the decryptor; decryptBinary replaces it with its built-in one when that
     * opens a PPT file.
     */
    private static String password;
    /**
     * Target of every read; decryptBinary and readDocument reach the session and context through
     * it.
     */
    private static ShowDoc document;

    /**
     * Stores the app and password first because the helper methods read them from static fields,
     * not from parameters. isTempFile marks the context as both a new file and a template.
     */
    public static ShowDoc open(SlideDocument presentationApp, DocumentSession session, String filePath, boolean isTempFile, String password)
    {
        ShowDocLoader.app = presentationApp;
        ShowDocLoader.password = password;
        return loadDocument(session, filePath, isTempFile);
    }

    private static ShowDoc loadDocument(DocumentSession session, String filePath, boolean isTempFile)
    {
        // checked exceptions are passed on to the caller unchanged
        try
        {
            // Fails before the static document or its context is touched.
            if (session == null)
            {
                throw new NullPointerException("DocumentSession is null");
            }

            com.tf.base.DebugLog.logTagged("OpenTask", "#open ::  " + filePath);
            DebugLog.checkTime(" open !!! ");
            long startTime = System.currentTimeMillis();
            document = app.showDoc;
            DocumentContext context = DocumentContext.getContext(document);
            context.setNewFile(isTempFile);
            context.setTemplateFile(isTempFile);
            // For a missing file the context still gets a generated name and the path before
            // FileNotFoundException is thrown, so it describes the requested file even though
            // nothing was read.
            if (!new File(filePath).exists())
            {
                app.showDoc = document;
                context.setDocumentName(DocumentNameGenerator.getInstance().generateName(3, filePath));
                context.setFilePath(filePath);
                throw new FileNotFoundException();
            }
            // binary tracks the data that was actually read; after a successful decrypted read it
            // is the decrypted copy, and that copy is what getFileTypeCode receives.
            RoBinary binary = session.getBinary();
            boolean decrypted = false;
            DebugLog.checkTime(" readDocument start !!! ");
            try
            {
                readDocument(binary);
            }
            catch (Exception e)
            {
                ShowFormat format;
                // Only these two error codes lead to a decryption attempt; any other exception is
                // rethrown as it is, because decrypted stays false.
                if ((e instanceof ShowFilterException)
                        && (((ShowFilterException) e).errorCode == 1104 || (((ShowFilterException) e).errorCode == 1004)))
                {
                    if (((ShowFilterException) e).errorCode == 1104)
                    {
                        format = ShowFormat.PPTX;
                        binary = decryptBinary(format);
                    }
                    else if (((ShowFilterException) e).errorCode == 1004)
                    {
                        format = ShowFormat.PPT;
                        binary = decryptBinary(format);
                    }

                    // A null binary means no password opened the package, so the original
                    // exception is replaced with error 1012. If the second read fails, the
                    // decrypted binary is released and the first exception is rethrown.
                    if (binary != null)
                    {
                        try
                        {
                            readDocument(binary);
                            decrypted = true;
                            // Keeps the decrypted binary on the session under a fixed attribute
                            // key.
                            session.setAttribute("session.binary", binary);
                        }
                        catch (Exception e1)
                        {
                            e1.printStackTrace();
                            binary.release();
                        }
                    }
                    else
                    {
                        e = new ShowFilterException(1012);
                    }
                }
                if (!decrypted) throw e;
            }
            com.tf.base.DebugLog.logTagged("OpenTask", "#taken time to load completely ::  " + (System.currentTimeMillis() - startTime));
            // Uses the binary that was read, which is no longer the session's binary after
            // decryption.
            context.setImportFilter(ShowFormat.getFileTypeCode(filePath, session, binary));
            context.setClipboardEnabled(true);
            return document;
        }
        catch (Throwable t)
        {
            // sneakyThrow never returns; the throw here only satisfies the compiler.
            throw sneakyThrow(t);
        }
    }

    /**
     * Decrypts the package.
     *
     * @return a decrypted binary. The caller has to release it if it's not needed.
     */
    private static RoBinary decryptBinary(ShowFormat format) throws ShowFilterException
    {
        DocumentDecryptor crFilter;
        DocumentSession dSession = DocumentContext.getSessionOf(ShowDocLoader.document);
        DocumentContext context = DocumentContext.getContext(ShowDocLoader.document);

        // get the binary to work
        RoBinary binary = dSession.getBinary();

        // valid turns true once any password opens the decryptor; for PPT the built-in password is
        // tried first, and the stored one only if that fails.
        boolean valid = false;
        if (format == ShowFormat.PPTX)
        {
            crFilter = new OleDocumentDecryptor(binary, dSession);
        }
        else if (format == ShowFormat.PPT)
        {
            crFilter = new OleDocumentDecryptor(binary, dSession, true);
            // A PPT file without encryption info cannot be decrypted, so the binary is released
            // and error 1006 goes to loadDocument, which rethrows it.
            if (!crFilter.hasEncryptionInfo())
            {
                binary.release();
                throw new ShowFilterException(1006);
            }
            // files protected with the default password open without asking the user
            valid = crFilter.open("/01Hannes Ruescher/01");
            if (valid)
            {
                ShowDocLoader.password = "/01Hannes Ruescher/01";
            }
        }
        else
        {
            // For any other format crFilter stays null, valid stays false, and the method releases
            // the binary and returns null.
            crFilter = null;
        }

        // The context gets the password before it is tried, including a built-in one swapped in
        // above.
        context.setPassword(ShowDocLoader.password);

        try
        {
            valid = valid || crFilter != null && crFilter.open(password);
            if (valid)
            {
                // When isStreamEncrypted(2) is true, the original binary is returned without
                // decryptPackage; otherwise the decrypted copy replaces it and the original is
                // released.
                if (!crFilter.isStreamEncrypted(2))
                {
                    RoBinary decryptedBinary = crFilter.decryptPackage();
                    binary.release();
                    binary = decryptedBinary;
                }
                return binary;
            }
            // null means a password is invalid.
            binary.release();
        }
        catch (Throwable t)
        {
            // Any failure while opening or decrypting also releases the binary and ends in null,
            // which loadDocument turns into error 1012.
            binary.release();
        }

        return null;
    }

    @SuppressWarnings("squid:S1166")
    private static void readDocument(RoBinary roBinary) throws ShowFilterException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
    {
        // The reader is built for the given binary but with the session of the document, which is
        // the session of the original file.
        DocumentSession fileSession = DocumentContext.getSessionOf(document);
        ShowReader reader = ShowReaderLoader.createReader(roBinary, fileSession);

        if (com.tf.base.DebugLog.isDebugEnabled())
        {
            com.tf.base.DebugLog.logTagged("OpenTask", "#reader ::  " + reader);
        }

        // The listener's callbacks are empty; the finally block removes it even when read throws,
        // so the reader does not keep it.
        ShowFilterListener listener = new ShowFilterListener()
        {
            @Override
            public final void onFilterBegin(ShowFilterEvent event)
            {
            }

            @Override
            public final void onFilterEnd(ShowFilterEvent event)
            {
            }
        };
        reader.addListener(listener);
        try
        {
            reader.read(roBinary, document);
        }
        finally
        {
            reader.removeListener(listener);
        }

        // A failure to get the model is only printed; the slides already read stay in the document
        // and the load still succeeds.
        try
        {
            document.miscSettings = reader.getModel();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    /**
     * The unchecked cast to T lets the compiler treat any Throwable as unchecked, so loadDocument
     * can rethrow checked exceptions without declaring them; the RuntimeException return type is
     * never produced.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
