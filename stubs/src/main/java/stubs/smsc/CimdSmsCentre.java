package stubs.smsc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for an SMS centre that applications reach over TCP with the CIMD 2
 * protocol (the SMSC that the CIMD communication handler connects to). It
 * listens on 127.0.0.1, answers each operation of a connection with its
 * response, and delivers a submitted message to every other logged-in
 * connection as a deliver message operation.
 * <p>
 * Frames follow the CIMD 2 interface specification: STX (0x02), a two-digit
 * operation code, ':', a three-digit packet number, TAB, parameters written
 * as a three-digit code, ':', the value and TAB, an optional two-character
 * checksum, ETX (0x03). A response has the operation code of its request plus
 * 50 and the request's packet number.
 */
public class CimdSmsCentre {

    // CIMD 2 frame bytes
    private static final int STX = 0x02;
    private static final int ETX = 0x03;
    private static final char TAB = '\t';

    // CIMD 2 operation codes
    private static final int LOGIN = 1;
    private static final int LOGOUT = 2;
    private static final int SUBMIT = 3;
    private static final int DELIVERY_REQUEST = 5;
    private static final int DELIVER_MESSAGE = 20;
    private static final int ALIVE = 40;
    private static final int DELIVER_MESSAGE_RESPONSE = 70;
    private static final int DELIVER_STATUS_REPORT_RESPONSE = 73;
    private static final int ALIVE_RESPONSE = 90;
    private static final int GENERAL_ERROR_RESPONSE = 98;

    // CIMD 2 parameter codes
    private static final String USER_IDENTITY = "010";
    private static final String DESTINATION_ADDRESS = "021";
    private static final String ORIGINATING_ADDRESS = "023";
    private static final String SERVICE_CENTRE_TIME_STAMP = "060";
    private static final String ERROR_CODE = "900";
    /** The parameters of a submitted message that its delivery carries. */
    private static final String[] MESSAGE_PARAMETERS = {
        "030", // data coding scheme
        "032", // user data header
        "033", // user data
        "034", // user data binary
        "052", // protocol identifier
    };

    // CIMD 2 error codes
    private static final String UNEXPECTED_OPERATION = "1";
    private static final String SYNTAX_ERROR = "2";
    private static final String INVALID_LOGIN = "100";
    private static final String INCORRECT_DESTINATION_ADDRESS = "300";

    private final ServerSocket serverSocket;
    private final List sessions = new ArrayList();
    /** Packet numbers of the centre's own operations: even, 000 to 254. */
    private int packetNumber = 0;

    /**
     * Opens the centre's listening socket on 127.0.0.1.
     * @param port the port to listen on, 0 for any free one
     */
    public CimdSmsCentre(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                accept();
            }
        }, "CimdSmsCentre");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** @return the port the centre listens on */
    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Closes the listening socket and every connection. */
    public void close() throws IOException {
        serverSocket.close();
        Session[] open;
        synchronized (sessions) {
            open = (Session[]) sessions.toArray(new Session[0]);
        }
        for (int i = 0; i < open.length; i++) {
            open[i].close();
        }
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = serverSocket.accept();
                Session session = new Session(socket);
                synchronized (sessions) {
                    sessions.add(session);
                }
                Thread reader = new Thread(session, "CimdSmsCentre session");
                reader.setDaemon(true);
                reader.start();
            }
        } catch (IOException e) {
            // the centre was closed
        }
    }

    private synchronized int nextPacketNumber() {
        int number = packetNumber;
        packetNumber = (packetNumber + 2) % 256;
        return number;
    }

    private static String timeStamp() {
        return new SimpleDateFormat("yyMMddHHmmss").format(new Date());
    }

    /** Delivers a submitted message to every logged-in connection but its sender. */
    private void deliver(Session sender, List parameters) {
        Session[] open;
        synchronized (sessions) {
            open = (Session[]) sessions.toArray(new Session[0]);
        }
        for (int i = 0; i < open.length; i++) {
            if (open[i] != sender && open[i].user != null) {
                open[i].write(DELIVER_MESSAGE, nextPacketNumber(), parameters);
            }
        }
    }

    /** One application connection. */
    private class Session implements Runnable {
        private final Socket socket;
        private final OutputStream out;
        /** The user identity given at login; null until logged in. */
        private String user;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        public void run() {
            try {
                InputStream in = socket.getInputStream();
                String frame;
                while ((frame = readFrame(in)) != null) {
                    handle(frame);
                }
            } catch (IOException e) {
                // connection closed
            }
            close();
        }

        void close() {
            synchronized (sessions) {
                sessions.remove(this);
            }
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }

        /** Reads the text between STX and ETX; null at the end of the stream. */
        private String readFrame(InputStream in) throws IOException {
            int b;
            while ((b = in.read()) != STX) {
                if (b == -1) {
                    return null;
                }
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            while ((b = in.read()) != ETX) {
                if (b == -1) {
                    return null;
                }
                if (b == STX) {
                    text.reset();
                } else {
                    text.write(b);
                }
            }
            return text.toString("ISO-8859-1");
        }

        private void handle(String frame) {
            String[] fields = frame.split(String.valueOf(TAB), -1);
            int operation;
            int packet;
            try {
                operation = Integer.parseInt(fields[0].substring(0, fields[0].indexOf(':')));
                packet = Integer.parseInt(fields[0].substring(fields[0].indexOf(':') + 1));
            } catch (RuntimeException e) {
                write(GENERAL_ERROR_RESPONSE, 0, error(SYNTAX_ERROR));
                return;
            }
            // parameters as code, value pairs; a field without ':' is the checksum
            List parameters = new ArrayList();
            for (int i = 1; i < fields.length; i++) {
                int colon = fields[i].indexOf(':');
                if (colon > 0) {
                    parameters.add(new String[] {fields[i].substring(0, colon), fields[i].substring(colon + 1)});
                }
            }
            switch (operation) {
            case LOGIN:
                String identity = find(parameters, USER_IDENTITY);
                if (identity == null || identity.length() == 0) {
                    write(LOGIN + 50, packet, error(INVALID_LOGIN));
                } else {
                    user = identity;
                    write(LOGIN + 50, packet, new ArrayList());
                }
                break;
            case LOGOUT:
                write(LOGOUT + 50, packet, new ArrayList());
                close();
                break;
            case SUBMIT:
                submit(packet, parameters);
                break;
            case DELIVERY_REQUEST:
                // deliveries are pushed as they come: none are waiting
                write(DELIVERY_REQUEST + 50, packet, new ArrayList());
                break;
            case ALIVE:
                write(ALIVE_RESPONSE, packet, new ArrayList());
                break;
            case DELIVER_MESSAGE_RESPONSE:
            case DELIVER_STATUS_REPORT_RESPONSE:
                // the application's answers to the centre's operations
                break;
            default:
                write(GENERAL_ERROR_RESPONSE, packet, error(UNEXPECTED_OPERATION));
                break;
            }
        }

        private void submit(int packet, List parameters) {
            if (user == null) {
                write(SUBMIT + 50, packet, error(UNEXPECTED_OPERATION));
                return;
            }
            String destination = find(parameters, DESTINATION_ADDRESS);
            if (destination == null || destination.length() == 0) {
                write(SUBMIT + 50, packet, error(INCORRECT_DESTINATION_ADDRESS));
                return;
            }
            String stamp = timeStamp();
            List response = new ArrayList();
            response.add(new String[] {DESTINATION_ADDRESS, destination});
            response.add(new String[] {SERVICE_CENTRE_TIME_STAMP, stamp});
            write(SUBMIT + 50, packet, response);

            String origin = find(parameters, ORIGINATING_ADDRESS);
            List delivery = new ArrayList();
            delivery.add(new String[] {DESTINATION_ADDRESS, destination});
            delivery.add(new String[] {ORIGINATING_ADDRESS, origin != null ? origin : user});
            for (int i = 0; i < MESSAGE_PARAMETERS.length; i++) {
                String value = find(parameters, MESSAGE_PARAMETERS[i]);
                if (value != null) {
                    delivery.add(new String[] {MESSAGE_PARAMETERS[i], value});
                }
            }
            delivery.add(new String[] {SERVICE_CENTRE_TIME_STAMP, stamp});
            deliver(this, delivery);
        }

        private List error(String code) {
            List parameters = new ArrayList();
            parameters.add(new String[] {ERROR_CODE, code});
            return parameters;
        }

        private String find(List parameters, String code) {
            for (int i = 0; i < parameters.size(); i++) {
                String[] parameter = (String[]) parameters.get(i);
                if (parameter[0].equals(code)) {
                    return parameter[1];
                }
            }
            return null;
        }

        /** Writes one frame: operation, packet number and parameters, without checksum. */
        synchronized void write(int operation, int packet, List parameters) {
            StringBuffer text = new StringBuffer();
            text.append(pad(operation, 2)).append(':').append(pad(packet, 3)).append(TAB);
            for (int i = 0; i < parameters.size(); i++) {
                String[] parameter = (String[]) parameters.get(i);
                text.append(parameter[0]).append(':').append(parameter[1]).append(TAB);
            }
            try {
                out.write(STX);
                out.write(text.toString().getBytes("ISO-8859-1"));
                out.write(ETX);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        private String pad(int number, int width) {
            String text = String.valueOf(number);
            while (text.length() < width) {
                text = "0" + text;
            }
            return text;
        }
    }
}
