/*
 * Each accepted socket gets one thread that reads serialized Message objects in a loop. READY
 * messages go to processReadyEvent, and every other type goes to deliverProcessingResult with its
 * content cast to IProcessingResult.
 */
package master;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.Socket;

import master.message.Message;

/**
 * Reads one pod's messages on its own thread, until the pod disconnects, and hands them to the master.
 */
public class PodController extends Thread {
    private final Socket socket;
    private final Master master;

    public PodController(Socket socket, Master master) {
        this.socket = socket;
        this.master = master;
    }

    @Override
    public void run() {
        // Closing the stream at the end of the loop also closes the socket.
        try (ObjectInputStream in = new ObjectInputStream(socket.getInputStream())) {
            while (true) {
                Message msg = (Message) in.readObject();
                if (msg.getType() == Message.Type.READY)
                    master.processReadyEvent(msg);
                else
                    master.deliverProcessingResult((IProcessingResult) msg.getContent());
            }
        } catch (IOException | ClassNotFoundException e) {
            // When the pod closes its end, the read throws an EOFException, which is an
            // IOException, so a normal disconnect also ends here.
            System.out.println("Pod " + socket.getRemoteSocketAddress() + " disconnected: " + e);
        }
    }
}
