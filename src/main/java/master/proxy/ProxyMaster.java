/*
 * Adapts the generic Master for proxy pods by forwarding processing results and ready messages
 * unchanged to the supplied IProxyMasterEvents callbacks.
 */
package master.proxy;

import controller.IProxyMasterEvents;

import java.io.IOException;

import master.IProcessingResult;
import master.Master;
import master.PodController;
import master.message.Message;

public class ProxyMaster extends Master {
    private final IProxyMasterEvents proxyMasterEvents;

    public ProxyMaster(int numPods, String ip, int listeningPort, IProxyMasterEvents proxyMasterEvents) throws IOException {
        super(ip, listeningPort, numPods);
        this.proxyMasterEvents = proxyMasterEvents;
    }

    @Override
    public void deliverProcessingResult(IProcessingResult processingResult) {
        proxyMasterEvents.deliverProxyProcessingResult(processingResult);
    }

    @Override
    protected void newPodAdded(PodController podController) {
        // Equality rather than >= means allProxyWorkersConnected fires once, on the pod that
        // brings the count to numPods, e.g. the third of three.
        if (this.pods.size() == this.numPods)
            proxyMasterEvents.allProxyWorkersConnected();
    }

    @Override
    public void processReadyEvent(Message msg) {
        proxyMasterEvents.processProxyReadyEvent(msg);
    }
}
