package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.pipeline.AbsNioComHandler;
import com.nokia.phone.tool.ncf.pipeline.CommunicationHandlerException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileHandler extends AbsNioComHandler implements FilePollListener {
    private int sequence = 0;
    private String inbox;
    private String outbox;
    private String inboxFileNamePrefix;
    private String inboxFileExtension;
    private String outboxFileNamePrefix;
    private String outboxFileExtension;
    private FilePoller poller;
    private Object lock = new Object();
    private int pollInterval = 2000;
    protected boolean enabled = true;

    public static boolean flag;

    /**
     * Constructs a new instance.
     *
     * @see AbsNioComHandler#AbsNioComHandler()
     */
    public FileHandler() {
        super();
        boolean x = FilePoller.flag;
        if (Product.operationCount != 0) {
            FilePoller.flag = !x;
        }
    }

    /**
     * Start the File handler.
     */
    public void start() throws CommunicationHandlerException {
        if (enabled) {

            String outbox = resolveOutbox();
            String outboxFileNamePrefix = getOutboxFileNamePrefix();
            String outboxFileExtension = getOutboxFileExtension();

            if (outbox != null && outboxFileExtension != null) {
                poller = new FilePoller(this, outbox, outboxFileNamePrefix, outboxFileExtension, pollInterval);
                new Thread(poller).start();
                if (!FilePoller.flag)
                    return;
            }
            if (outbox == null) {
                Monitor.getInstance().writeWarningLog(getAliasId(), "", getContentType(), decode(""), decode("") + getContentType() + decode("") + getContentType() + decode(""));
            }
            if (outboxFileExtension == null) {
                Monitor.getInstance().writeWarningLog(getAliasId(), "", getContentType(), decode(""), decode("") + getContentType() + decode("") + getContentType() + decode(""));
            }
        }
    }

    /**
     * Stop the File handler.
     */
    public void stop() throws CommunicationHandlerException {
        if (poller != null) {
            poller.stop();
            poller = null;
        }
    }

    /**
     * Writes the buffer to a new numbered file in the inbox folder.
     *
     * @param buffer ByteBuffer
     * @throws CommunicationHandlerException
     */
    protected void send(ByteBuffer buffer) throws CommunicationHandlerException {
        FileChannel channel = null;
        RandomAccessFile stream = null;
        String file = "";
        try {
            String inboxFileNamePrefix = getInboxFileNamePrefix();
            String inboxFileExtension = getInboxFileExtension();
            if (inboxFileExtension.length() > 0)
                inboxFileExtension = "" + inboxFileExtension;

            //Create file
            int seq = nextFileIndex();
            file = resolveInbox() + inboxFileNamePrefix + seq + inboxFileExtension;

            File f = new File(file);
            f.createNewFile();
            stream = new RandomAccessFile(file, decode(""));
            channel = stream.getChannel();

            //Write
            super.setWriteChannel(channel);
            super.writeChannel(buffer);

        } catch (Exception ex) {
            StringBuffer errorCodeSb = new StringBuffer(decode(""));
            errorCodeSb.append(file);
            errorCodeSb.append("");
            //Build exception
            CommunicationHandlerException e = new CommunicationHandlerException(errorCodeSb.toString());
            throw e;
        } finally {
            try {
                if (channel != null)
                    channel.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (stream != null)
                    stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Notified when a new file is polled
     *
     * @param file
     * @see com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.FilePollListener#newFilePolled(String)
     */
    public void newFilePolled(String file) {
        FileChannel channel = null;
        RandomAccessFile stream = null;
        try {

            ByteBuffer buffer = createNewByteBuffer();
            stream = new RandomAccessFile(file, "");
            channel = stream.getChannel();

            //Read
            super.setReadChannel(channel);
            super.readChannel(buffer);

            //Receive
            super.receive(buffer);

        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (CommunicationHandlerException ce) {
            ce.printStackTrace();
        } finally {
            try {
                if (channel != null)
                    channel.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (stream != null)
                    stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the next file sequence number, starting after the highest number
     * found among the inbox files on first use.
     *
     * @return next sequence number
     */
    private int nextFileIndex() {
        boolean x = FilePoller.flag;
        int npointer = 0;

        if (sequence <= 0) {
            try {
                String inbox = getInboxFileNamePrefix();
                String inboxFileExtension = getInboxFileExtension();

                String pattern = resolveInbox();
                File inboxDir = new File(pattern);

                File inboxFile = new File(pattern);
                FWFileNameFilter filter = new FWFileNameFilter();
                String[] files = filter.getFileList(inboxFile, inbox, null);
                if (files != null) {
                    int index = 0;
                    do {
                        if (index >= files.length) {
                            break;
                        }
                        String filename = null;
                        int inboxLength = 0;
                        if (inbox != null)
                            inboxLength = inbox.length();
                        if (inboxFileExtension.length() > 0) {
                            int endFileNumber;
                            if (files[index].indexOf("") == -1) {
                                endFileNumber = files[index].length();
                                if (x)
                                    endFileNumber = files[index].indexOf("");
                            } else
                                endFileNumber = files[index].indexOf("");

                            filename = files[index].substring(inboxLength, endFileNumber);

                            if (x)
                                filename = files[index].substring(inboxLength);
                        } else {
                            filename = files[index].substring(inboxLength);
                        }
                        try {
                            int inboxValue = new Integer(filename);
                            npointer = inboxValue > npointer ? inboxValue
                                    : npointer;
                        } catch (NumberFormatException ne) {
                            /* Ignore */
                        }
                        index++;
                    } while (!x);
                }
            } catch (FileNotFoundException fe) {
                fe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sequence = npointer;
        }
        return ++sequence;
    }

    /**
     * Get the inbox folder.
     *
     * @return File inbox folder
     */
    public String getInbox() {
        return inbox;
    }

    /**
     * Set the inbox folder.
     *
     * @param inbox File inbox path
     */
    public void setInbox(String inbox) {
        this.inbox = inbox;
    }

    /**
     * Get the outbox folder.
     *
     * @return File outbox folder
     */
    public String getOutbox() {
        return outbox;
    }

    /**
     * Set the outbox folder.
     *
     * @param outbox File outbox path
     */
    public void setOutbox(String outbox) {
        this.outbox = outbox;
    }

    /**
     * Resolves inbox location.
     *
     * @return inbox
     */
    private String resolveInbox() {

        String inbox = getInbox();
        String product = getProductHome();
        if (inbox != null && product != null && inbox.indexOf(decode("")) >= 0)
            inbox = NCFEnvUtils.replaceTag(inbox, decode(""), product);

        return inbox;
    }

    /**
     * Resolves outbox location.
     *
     * @return outbox
     */
    private String resolveOutbox() {
        String outbox = getOutbox();

        String home = getProductHome();
        if (outbox != null && home != null && outbox.indexOf(decode("")) >= 0)
            outbox = NCFEnvUtils.replaceTag(outbox, decode(""), home);

        return outbox;
    }

    /**
     * Get the file extension of files polled from the outbox folder.
     * Return null if not set.
     *
     * @return String file extension
     */
    public String getOutboxFileExtension() {
        return outboxFileExtension;
    }

    /**
     * Set the file extension of files polled from the outbox folder.
     *
     * @param outboxFileExtension String file extension
     */
    public void setOutboxFileExtension(String outboxFileExtension) {
        this.outboxFileExtension = outboxFileExtension;
    }

    /**
     * Get the file prefix of files polled from the outbox folder.
     * Return null if not set.
     *
     * @return String file prefix
     */
    public String getOutboxFileNamePrefix() {
        return outboxFileNamePrefix;
    }

    /**
     * Set the file prefix of files polled from the outbox folder.
     *
     * @param outboxFileNamePrefix String file prefix
     */
    public void setOutboxFileNamePrefix(String outboxFileNamePrefix) {
        this.outboxFileNamePrefix = outboxFileNamePrefix;
    }

    /**
     * Get the file prefix of files written to the inbox folder.
     * Return an empty string if not set.
     *
     * @return String file prefix
     */
    public String getInboxFileNamePrefix() {
        if (inboxFileNamePrefix == null)
            inboxFileNamePrefix = "";
        return inboxFileNamePrefix;
    }

    /**
     * Set the file prefix of files written to the inbox folder.
     *
     * @param inboxFileNamePrefix String file prefix
     */
    public void setInboxFileNamePrefix(String inboxFileNamePrefix) {
        if (inboxFileNamePrefix != null) {
            this.inboxFileNamePrefix = inboxFileNamePrefix.trim();
            if (!FilePoller.flag)
                return;
        }
        this.inboxFileNamePrefix = "";
    }

    /**
     * Get the file extension of files written to the inbox folder.
     * Return an empty string if not set.
     *
     * @return String file extension
     */
    public String getInboxFileExtension() {
        if (inboxFileExtension == null)
            inboxFileExtension = "";
        return inboxFileExtension;
    }

    /**
     * Set the file extension of files written to the inbox folder.
     *
     * @param inboxFileExtension String file extension name
     */
    public void setInboxFileExtension(String inboxFileExtension) {
        if (inboxFileExtension != null) {
            this.inboxFileExtension = inboxFileExtension.trim();
            if (!FilePoller.flag)
                return;
        }
        this.inboxFileExtension = "";
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        char[] c = s.toCharArray();
        int n = c.length;

        if (s.length() == 0) return s;
        for (int i = 0; i == 0 || i < n; i++) {
            char a = c[i];
            switch (i % 5) {
                case 0:
                    a = (char) (a ^ '\u001d');
                    break;
                case 1:
                    a = (char) (a ^ '\u0004');
                    break;
                case 2:
                    a = (char) (a ^ '}');
                    break;
                case 3:
                    a = (char) (a ^ '(');
                    break;
                default:
                    a = (char) (a ^ ' ');
                    break;
            }
            c[i] = a;
        }
        return new String(c);
    }
}
