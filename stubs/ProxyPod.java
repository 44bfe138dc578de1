/*
 * Stand-in for a proxy pod, whose own program is not part of this code. ProxyPod HOST PORT NAME
 * connects to the proxy master, sends a ready Message carrying NAME, then each line of its
 * standard input as a processing result, and exits at the end of its input.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.net.Socket;

import master.IProcessingResult;
import master.message.Message;

public class ProxyPod {
    /** A processing result: the pod's name and one line of its input. */
    record Result(String name, String line) implements IProcessingResult {
    }

    public static void main(String[] args) throws Exception {
        try (ObjectOutputStream out = new ObjectOutputStream(new Socket(args[0], Integer.parseInt(args[1])).getOutputStream());
             BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
            out.writeObject(new Message(Message.Type.READY, args[2]));
            out.flush();
            String line;
            while ((line = in.readLine()) != null) {
                out.writeObject(new Message(Message.Type.RESULT, new Result(args[2], line)));
                out.flush();
            }
        }
    }
}
