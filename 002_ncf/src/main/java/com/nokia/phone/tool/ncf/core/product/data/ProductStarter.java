/*
 * Launches a product's startup commands on a background thread and reports failures to the Monitor
 * error log instead of throwing. run picks the path from the startup list's type: unless that type
 * matches a decoded constant, it first runs the product's first executable, and stops if
 * AbsTargetRouter.continueStartup is then false; otherwise it goes on to the Java executable. Both
 * launch paths compose a command line from the product data and check the target application when
 * the command contains a decoded tag. They then replace tags with the product home and application
 * path, spawn the process in the product home, and forward its stdout and stderr through daemon
 * StreamReader threads.
 */
package com.nokia.phone.tool.ncf.core.product.data;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.base.util.StreamReader;
import com.nokia.phone.tool.ncf.core.environment.routing.AbsTargetRouter;
import com.nokia.phone.tool.ncf.core.product.data.productdata.Executable;
import com.nokia.phone.tool.ncf.core.product.data.productdata.JavaExecutable;
import com.nokia.phone.tool.ncf.core.product.data.productdata.StartupListType;

import java.io.File;
import java.util.List;

/**
 * Technical class that executes the product startup command(s)
 * <p>
 */
class ProductStarter extends Thread
{	

    /**
     * Source of every setting read here, such as the startup list, application path and product
     * name; it is read on each call, so it must be fully initialized before the thread starts.
     */
    private Product product = null;
    
    
    /**
     * Constructor
     *
     * @prod - The product to be handled. Product has to be fully initialized
     */
    public ProductStarter( Product prod )
    {
    	product = prod;
    }

    
    /**
     * Thread execution handler. Starts executing the product commands.
     */
    public void run()
    {
        String startupType = product.getProductData().getStartupList().getStartupType();
        // A null startup type also selects the first-executable path; the comparison ignores case.
        if (null == startupType || !startupType.equalsIgnoreCase( decodeString("") ))
        {
            startFirstExecutable();
            // This static flag is read only after startFirstExecutable returns, which for the
            // non-extension branch means after that process has exited; when it is false the Java
            // executable is never started.
            if ( !AbsTargetRouter.continueStartup )
                return;
        }
        // Reached either when the startup type skips the first executable, or after it ran with
        // continueStartup still true.
        startJavaExecutable();
    }
    
    
    /**
     * Executes the product as Java package
     */
    private void startJavaExecutable()
    {
        // Target application in the command line
        String target_app = null;
        // Product startup lines in the command line
        String startup_parameters = null;
        
        // Get the Startup list data object from the actual Product
        StartupListType startupList = product.getProductData().getStartupList();
        // Only the first JavaExecutable entry is used; a null or empty list means there is nothing
        // to launch.
        List javaExList = startupList.getJavaExecutableType();
        if (null == javaExList || javaExList.size() <= 0)
            return;
        JavaExecutable javaExe = (JavaExecutable) javaExList.get( 0 );
        Runtime rt = Runtime.getRuntime();

        
        //
        // Compose the startup command line parameters
        //
        startup_parameters = javaExe.getJavaVMPath();
        // A blank VM path is replaced by a decoded default, so the command always starts with some
        // VM token.
        if (0 >= startup_parameters.trim().length())
            startup_parameters = decodeString("");

        startup_parameters += " " + javaExe.getJavaVMParam();

        // The decoded constant is appended directly after the VM parameters without a space. For
        // example, VM path "java", params "-Xmx64m", classpath "a.jar", main "Main" and parameters
        // "x" give "java -Xmx64m" + constant + " a.jar Main x".
        startup_parameters += decodeString("") + " " + javaExe.getJavaClasspath();

        startup_parameters += " " + javaExe.getJavaMainClass();

        startup_parameters += " " + javaExe.getStartupParameters();

        // Determine the target application
        try
        {
            // The target application is checked only when the composed command contains this
            // decoded tag; a blank or missing application logs an error and abandons the launch.
            if (NCFEnvUtils.isContainingString( startup_parameters, decodeString("") ))
            {
                target_app = product.getProductData().getApplication();

                // See if target application is defined
                if (null == target_app || 0 >= target_app.trim().length())
                {
                    String msgA = decodeString("") + product.getProductData().getProductName();
                    String msgB = decodeString("");
                    Monitor.getInstance().writeErrorLog( decodeString(""), product.getProductData().getProductName(), decodeString(""), msgA, msgB );
                    return;
                }

                // See if target file exists
                if (!NCFEnvUtils.isExistingFile( target_app ))
                {
                    String msgA = decodeString("") + product.getProductData().getProductName();
                    String msgB = decodeString("") + target_app + "";
                    Monitor.getInstance().writeErrorLog( decodeString(""), product.getProductData().getProductName(), decodeString(""), msgA, msgB );
                    return;
                }
            }
            // Tags are replaced only after validation: first the product home, then the
            // application path.
            startup_parameters = NCFEnvUtils.replaceTag( startup_parameters, decodeString(""), startupList.getProductHome() );

            startup_parameters = NCFEnvUtils.replaceTag( startup_parameters, decodeString(""), product.getProductData().getApplication() );

            // The final command is echoed before it runs, which helps when diagnosing tag
            // substitution.
            printMessage( decodeString("") + startup_parameters );

            
            //
            // Execute the start command
            //
            Process process = rt.exec( startup_parameters, null, new File( startupList.getProductHome() ) );

            // The 100 ms pause falls between exec and attaching the readers. The Java process is
            // never waited on, so this thread finishes once both readers have started.
            Thread.sleep( 100 );

            // Forward product output to System.out and System.err
            //
            StreamReader outputReader = new StreamReader( process.getInputStream(), System.out );
            StreamReader errorReader = new StreamReader( process.getErrorStream(), System.err );
            Thread outputReaderThread = new Thread( outputReader );
            Thread errorReaderThread = new Thread( errorReader );

            // As daemon threads, the readers do not keep the JVM alive; they forward output until
            // the process streams close.
            outputReaderThread.setDaemon( true );
            errorReaderThread.setDaemon( true );

            outputReaderThread.start();
            errorReaderThread.start();        
        }
        catch (Exception e)
        {
            // Exceptions from exec, tag replacement or an interrupted sleep all end up here and
            // are logged with the product name, so run returns normally.
            String msgA = decodeString("") + product.getProductData().getProductName();
            String msgB = e.getMessage() + " " + e.toString();
            Monitor.getInstance().writeErrorLog( decodeString(""), product.getProductData().getProductName(), decodeString(""), msgA, msgB );
        }
    }
    
    
    /**
     * Executes the product's first executable
     */
    private void startFirstExecutable()
    {
        Runtime rt = Runtime.getRuntime();
        // Target application in the command line
        String target_app = null;
        // Product command line, starting with the first executable
        String startup_command = product.getFirstExecutable();

        // Startup parameters of the first executable
        String startup_parameters = null;


        // Existence is checked on the bare executable path, before any startup parameters are
        // appended to startup_command.
        File firstExeFile = new File(product.getFirstExecutable());

        // Check the first executable's existence
        if ( !firstExeFile.exists() )
        {
            String msgA = decodeString("") + product.getProductData().getProductName();
            String msgB = product.getProductData().getProductName() + decodeString("") + product.getFirstExecutable() + decodeString("");
            Monitor.getInstance().writeErrorLog( decodeString(""), product.getProductData().getProductName(), decodeString(""), msgA, msgB );
            return;
        }

        // Get the Startup list data object from the actual Product
        StartupListType startupList = product.getProductData().getStartupList();
        List exList = startupList.getExecutableType();
        // Only the first Executable entry's parameters are used; blank ones are skipped so no
        // trailing space is added.
        if (null != exList && exList.size() > 0)
        {
            Executable ex = (Executable) exList.get( 0 );
            startup_parameters = ex.getStartupParameters();

            // Append the startup parameters if any are given
            if (0 < startup_parameters.trim().length())
            {
                startup_command = startup_command + " " + startup_parameters;
            }
        }

        // Determine the target application
        try
        {
            // The same target-application check as the Java path, applied to the composed
            // first-executable command.
            if (NCFEnvUtils.isContainingString( startup_command, decodeString("") ))
            {
                target_app = product.getProductData().getApplication();

                // See if target application is defined
                if (null == target_app || 0 >= target_app.trim().length())
                {
                    String msgA = decodeString("") + product.getProductData().getProductName();
                    String msgB = decodeString("");
                    Monitor.getInstance().writeErrorLog( decodeString(""), product.getProductData().getProductName(), decodeString(""), msgA, msgB );
                    return;
                }

                // See if target file exists
                if (!NCFEnvUtils.isExistingFile( target_app ))
                {
                    String msgA = decodeString("") + product.getProductData().getProductName() + "";
                    String msgB = decodeString("") + target_app + "";
                    Monitor.getInstance().writeErrorLog( decodeString(""), product.getProductData().getProductName(), decodeString(""), msgA, msgB );
                    return;
                }
            }

            startup_command = NCFEnvUtils.replaceTag( startup_command, decodeString(""), product.getProductData().getStartupList().getProductHome() );
            startup_command = NCFEnvUtils.replaceTag( startup_command, decodeString(""), product.getProductData().getApplication() );

            printMessage( decodeString("") + startup_command );
            Process process = null;
            
            // Executables with the configured extension are started through a fixed command array
            if( product.getFirstExecutable().toLowerCase().endsWith( decodeString("") ) )
            {
            	// When the executable path, lowercased, ends with a decoded extension, the whole
            	// command goes in as the third array element after two decoded constants. exec
            	// then receives it as a single argument instead of splitting it on whitespace.
            	// This branch does not wait for the process.
            	String[] command_array = new String[3];
            	command_array[0] = decodeString("");
            	command_array[1] = decodeString("");
            	command_array[2] = startup_command;
            	process = rt.exec(command_array, null, new File(product.getProductData().getStartupList().getProductHome()));
	            
            	Thread.sleep( 100 );
            	StreamReader outputReader = new StreamReader( process.getInputStream(), System.out );
	            StreamReader errorReader = new StreamReader( process.getErrorStream(), System.err );
	            Thread outputReaderThread = new Thread( outputReader );
	            Thread errorReaderThread = new Thread( errorReader );

	            outputReaderThread.setDaemon( true );
	            errorReaderThread.setDaemon( true );

	            outputReaderThread.start();
	            errorReaderThread.start();        
            }
            else
            {
            	String initialDir = product.getProductData().getStartupList().getProductHome();
            	// The single command string is split into tokens by exec, and the process starts
            	// in the product home.
            	process = Runtime.getRuntime().exec( startup_command, null, new File( initialDir ) );
	            Thread.sleep( 100 );
	            
	            //
	            // Forward product output to System.out and System.err
	            //
	            StreamReader outputReader = new StreamReader( process.getInputStream(), System.out );
	            StreamReader errorReader = new StreamReader( process.getErrorStream(), System.err );
	            Thread outputReaderThread = new Thread( outputReader );
	            Thread errorReaderThread = new Thread( errorReader );

	            outputReaderThread.setDaemon( true );
	            errorReaderThread.setDaemon( true );

	            outputReaderThread.start();
	            errorReaderThread.start();
	
	            // Blocks this thread until the product exits. The continueStartup check in run and
	            // any Java launch therefore happen only afterwards.
	            int exitCode = process.waitFor();
	
	            // Reports the exit code of the finished process; a nonzero code is only printed,
	            // not logged as an error.
	            printMessage( decodeString("") + exitCode );
            }
            
            
            
        }
        catch (Exception e)
        {
            String msgA = decodeString("") + product.getProductData().getProductName();
            String msgB = e.getMessage() + " " + e.toString();
            Monitor.getInstance().writeErrorLog( decodeString(""), product.getProductData().getProductName(), decodeString(""), msgA, msgB );
        }
    }


    /**
     * Prints the given message to standard output
     *
     * @msg - message string to be printed
     */
    private static void printMessage( String msg )
    {
        // Every message gets the same decoded prefix.
        System.out.println( decodeString("") + msg );
    }


    /**
     * Deciphers the given encoded string
     *
     * @xString - encoded string
     * @returns - Decoded (original) string
     */
    private static String decodeString( String xString )
    {
        // The result is computed on a copy of the characters, so the argument string itself is
        // never altered.
        char c[] = xString.toCharArray();
        int k = c.length;
        int j = 0;
        // Each character is XORed with a key chosen by its position modulo 5
        if (xString.length() == 0) return xString;
        do
        {
            int mask = 0;
            // The mask cycles over five keys by position. For example, index 7 gives 7 % 5 = 2, so
            // 0x74, and index 10 gives 0, so 0x33. Applying XOR twice with the same mask restores
            // a character, so this routine turns encoded text back into plain text and would also
            // encode it.
            switch ( j % 5 )
            {
                case 0 : mask = 0x33; break;
                case 1 : mask = 0x7E; break;
                case 2 : mask = 0x74; break;
                case 3 : mask = 0x21; break;
                default : mask = 0x54;
            }
            // XOR with a mask below 0x80 changes only the low seven bits, so each result stays a
            // valid char.
            c[j] = (char) (c[j] ^ mask);
            j++;
        }
        while ( j < k );
        return new String( c );
    }

}
