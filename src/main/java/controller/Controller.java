/*
 * Starts the proxy side of the program: main takes an optional configuration file path from its
 * first argument, loads the configuration, builds a ProxyMaster from its pod count, IP and proxy
 * port with a new Controller to receive events, and starts it. The three callbacks each print one
 * event line to standard output.
 */
package controller;

import java.io.IOException;

import master.IProcessingResult;
import master.message.Message;
import master.proxy.ProxyMaster;
import util.Configuration;

/**
 * The start: reads the configuration, runs the ProxyMaster and prints its events.
 */
public class Controller implements IProxyMasterEvents {
    public static void main(String[] args) throws IOException {
        // The path is set before getInstance, since getInstance is the call that reads the file.
        if (args.length > 0)
            Configuration.setConfigurationFilePath(args[0]);
        Configuration config = Configuration.getInstance();
        // As the test shows, a missing file gives a null configuration, so main ends without
        // opening any socket.
        if (config == null)
            return;
        ProxyMaster proxyMaster = new ProxyMaster(config.getNumProxyPods(), config.getListeningIP(),
                config.getProxyListeningPort(), new Controller());
        System.out.println("Waiting for " + config.getNumProxyPods() + " proxy pods on port " + config.getProxyListeningPort());
        proxyMaster.start();
    }

    @Override
    public void deliverProxyProcessingResult(IProcessingResult processingResult) {
        System.out.println("Proxy processing result: " + processingResult);
    }

    @Override
    public void allProxyWorkersConnected() {
        System.out.println("All proxy workers connected");
    }

    @Override
    public void processProxyReadyEvent(Message msg) {
        System.out.println("Proxy ready event: " + msg);
    }
}
