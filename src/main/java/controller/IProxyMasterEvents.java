package controller;

import master.IProcessingResult;
import master.message.Message;

/**
 * What the ProxyMaster hands on: results, ready events and that all proxy pods are connected.
 */
public interface IProxyMasterEvents {
    void deliverProxyProcessingResult(IProcessingResult processingResult);

    void allProxyWorkersConnected();

    void processProxyReadyEvent(Message msg);
}
