/*
 * Base for a master that waits for pods. The constructor binds the server socket right away, so a
 * port that is already taken fails there and not in run. Once the thread starts, run accepts
 * connections until accept fails. For each connection it registers a PodController in pods, calls
 * the subclass hook newPodAdded and then starts that controller's reader thread.
 */
package master;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import master.message.Message;

/**
 * Accepts pods on ip:listeningPort on its own thread, once started, and reads each with a PodController.
 */
public abstract class Master extends Thread {
    protected final List<PodController> pods = new CopyOnWriteArrayList<>();
    protected final int numPods;
    private final ServerSocket serverSocket;

    public Master(String ip, int listeningPort, int numPods) throws IOException {
        // The second argument, 50, is the queue length for connections that have not yet been
        // accepted.
        this.serverSocket = new ServerSocket(listeningPort, 50, InetAddress.getByName(ip));
        this.numPods = numPods;
    }

    @Override
    public void run() {
        try {
            while (true) {
                PodController podController = new PodController(serverSocket.accept(), this);
                pods.add(podController);
                // The hook runs before the reader starts, so a subclass sees the pod before any of
                // its messages arrive.
                newPodAdded(podController);
                podController.start();
            }
        } catch (IOException e) {
            // If accept fails, the loop ends and no further pods are accepted.
            e.printStackTrace();
        }
    }

    public abstract void deliverProcessingResult(IProcessingResult processingResult);

    protected abstract void newPodAdded(PodController podController);

    public abstract void processReadyEvent(Message msg);
}
