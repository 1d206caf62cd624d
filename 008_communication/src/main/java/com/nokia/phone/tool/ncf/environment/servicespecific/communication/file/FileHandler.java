package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.NioWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

/**
 * Reader and writer share the one raf/fc pair handed to NioWrapper, so only one file is open at a
 * time. Each init method closes whatever was open before.
 */
public class FileHandler extends NioWrapper {

    private String inputFileName;
    private String outputFileName;
    private RandomAccessFile raf;
    private FileChannel fc;
    private String fileNamePrefix;
    private String fileExtension;

    /**
     * Initialize input file to be read with NIO channel features.
     */
    public void initReader() {
        // Closes the previously opened file before replacing raf and fc, so its handle is not left
        // open.
        if (fc != null) {
            try {
                raf.close();
                fc.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            raf = new RandomAccessFile(inputFileName, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            raf = null;
            fc = null;
            return;
        }

        fc = raf.getChannel();
        super.setChannel(fc);
    }

    /**
     * Initialize output file to be written with NIO channel features. Possible output file prefix and extension can be set respectively.
     */
    public void initWriter() {
        if (fc != null) {
            try {
                raf.close();
                fc.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            String pre = "";
            String order = "";
            String ext = "";
            if (fileNamePrefix != null) {
                // The trimmed prefix is stored back, so getFileOrderNumber matches on the same
                // trimmed value.
                fileNamePrefix = fileNamePrefix.trim();
                pre = fileNamePrefix;
            }
            if (fileExtension != null) {
                fileExtension = fileExtension.trim();
                if (!fileExtension.equals("")) {
                    ext = new StringBuffer(".").append(fileExtension).toString();
                }
            }
            // Must run before outputFileName is replaced, because getFileOrderNumber lists
            // outputFileName as a directory.
            order = getFileOrderNumber();
            // outputFileName is expected to be a directory path ending in a separator. Example:
            // "out/" with prefix "log", extension "txt", and existing log1.txt and log2.txt gives
            // "out/log3.txt". The result replaces outputFileName.
            outputFileName = new StringBuffer(String.valueOf(outputFileName)).append(pre).append(order).append(ext).toString();
            // check if path to output file exist
            // if not, create folder to path
            if (!new File(outputFileName).getParentFile().exists()) {
                // mkdirs creates every missing directory level.
                new File(outputFileName).getParentFile().mkdirs();
            }
            // Mode "rw" creates the file if absent and does not truncate an existing one.
            raf = new RandomAccessFile(outputFileName, "rw");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            raf = null;
            fc = null;
            return;
        }
        fc = raf.getChannel();
        super.setChannel(fc);
    }

    /**
     * Close writer connection once written some data.
     * 
     */
    public void closeWriter() {
        // Fields are cleared so a later init method does not try to close them again.
        try {
            if (fc != null) {
                fc.close();
                fc = null;
            }
            if (raf != null) {
                raf.close();
                raf = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Close reader connection once read some data.
     * 
     */
    public void closeReader() {
        try {
            if (fc != null) {
                fc.close();
                fc = null;
            }
            if (raf != null) {
                raf.close();
                raf = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Increase file number by one. This is used for output file name if required. e.g. when there are out1.txt, out2.txt, out3.txt this result out4.txt
     * 
     * @return the next file order number
     */
    private String getFileOrderNumber() {
        // Returns the largest number found between the prefix and the first dot among matching
        // names, plus one. Names are filtered by prefix only, so any extension counts. Example:
        // log1.txt, log7.dat and logx.txt give "8". It returns "1" when nothing matches or the
        // listing fails.
        new File(outputFileName);

        // get found files on output directory
        String[] files = (String[]) null;
        int largestNumber = 0;
        try {
            File dir = new File(outputFileName);
            FWFileNameFilter fileNameFilter = new FWFileNameFilter();
            files = fileNameFilter.getFileList(dir, fileNamePrefix, null);
            // parse each file name
            for (int i = 0; i < files.length; i++) {
                int beginIndex = 0;
                if (fileNamePrefix != null) {
                    beginIndex = fileNamePrefix.length(); // index to start of actual number
                }
                String fileNumber;
                if (fileExtension != null && !fileExtension.trim().equals("")) {
                    int extensionIndex = files[i].indexOf(".");
                    // skip names without an extension after the prefix
                    if (extensionIndex < beginIndex) {
                        continue;
                    }
                    fileNumber = files[i].substring(beginIndex, extensionIndex); // index to start of extension
                                                                                 // -> end of number
                } else {
                    // Without an extension the whole rest of the name must be numeric, so
                    // "log3.txt" is ignored here.
                    fileNumber = files[i].substring(beginIndex);
                }
                // check if file name is a number
                try {
                    // Non-numeric text and values outside int range throw and are skipped.
                    // Negative numbers never exceed the starting 0.
                    int number = new Integer(fileNumber).intValue();
                    if (number > largestNumber) {
                        largestNumber = number;
                    }
                } catch (NumberFormatException nfe) {
                    // just continue looping
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return (new Integer(largestNumber + 1)).toString();
    }

    /**
     * Set a name of file to be read
     * 
     * @param fileName
     */
    public void setInputFileName(String fileName) {
        this.inputFileName = fileName;
    }

    public String getInputFileName() {
        return inputFileName;
    }

    public void setOutputFileName(String trgName) {
        outputFileName = trgName;
    }

    public String getOutputFileName() {
        return outputFileName;
    }

    public String getFileNamePrefix() {
        return fileNamePrefix;
    }

    public void setFileNamePrefix(String prefix) {
        fileNamePrefix = prefix;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String extension) {
        fileExtension = extension;
    }
}
