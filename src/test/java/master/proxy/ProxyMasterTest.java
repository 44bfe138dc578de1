/*
 * Loopback helpers and a test for ProxyMaster. freePort finds an unused port, pod acts as a pod
 * that connects, writes its messages and closes, and the test puts each callback into a queue to
 * check what arrives and in what order.
 */
package master.proxy;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import controller.IProxyMasterEvents;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import master.IProcessingResult;
import master.message.Message;
import org.junit.Test;

public class ProxyMasterTest {
    /** A processing result as a pod sends it. */
    public record Result(String text) implements IProcessingResult {
    }

    public static int freePort() throws IOException {
        // Port 0 lets the system choose a free port. The socket closes again before returning, so
        // the port is only likely to be free when the master binds it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** A pod that connects on loopback, sends the messages and disconnects. */
    public static void pod(int port, Message... messages) throws IOException {
        // Closing the stream closes the socket, which the master's reader sees as end of input.
        try (ObjectOutputStream out = new ObjectOutputStream(new Socket("127.0.0.1", port).getOutputStream())) {
            for (Message message : messages)
                out.writeObject(message);
        }
    }

    @Test
    public void podsReachTheEventsAndAllConnectedFiresOnce() throws Exception {
        // Callbacks arrive on master threads, so a blocking queue hands them over to the test
        // thread.
        BlockingQueue<Object> events = new LinkedBlockingQueue<>();
        int port = freePort();
        new ProxyMaster(2, "127.0.0.1", port, new IProxyMasterEvents() {
            public void deliverProxyProcessingResult(IProcessingResult processingResult) {
                events.add(processingResult);
            }

            public void allProxyWorkersConnected() {
                events.add("all connected");
            }

            public void processProxyReadyEvent(Message msg) {
                events.add(msg.toString());
            }
        }).start();
        pod(port, new Message(Message.Type.READY, "pod-1"), new Message(Message.Type.RESULT, new Result("line")));
        // Polling with a timeout returns null if an event never comes, so the test does not hang.
        assertEquals("READY pod-1", events.poll(5, SECONDS));
        assertEquals(new Result("line"), events.poll(5, SECONDS));
        pod(port);
        // With two pods expected, the second connection sets off the connected event, even though
        // it sends nothing.
        assertEquals("all connected", events.poll(5, SECONDS));
        pod(port);
        // A third pod must bring no new event within one second, which shows that the connected
        // event fires only once.
        assertNull(events.poll(1, SECONDS));
    }
}
