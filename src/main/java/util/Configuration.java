/*
 * Loads benchmark settings once from a key=value file and serves them through a lazily created
 * singleton. setConfigurationFilePath must run before the first getInstance call, because a
 * successful load is kept and never reread. Keys absent from the file leave their fields at Java
 * defaults: null for strings and the array, 0 for ints, false for isWrite.
 */
package util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

public final class Configuration {
    /**
     * Relative default, resolved by FileReader against the process's current directory.
     */
    private static String configurationFilePath = "benchmark.config";
    private String podNetworkInterface;
    private String listeningIP;
    private int clientListeningPort;
    private int serverListeningPort;
    private int proxyListeningPort;
    private int numClientPods;
    private int numServerPods;
    private int numProxyPods;
    private int[] clientsPerRound;
    private boolean isWrite;
    private int dataSize;
    private int maxClientsPerWorker;
    private String workingDirectory;
    private String benchmarkStrategyClass;

    /**
     * Stays null until a load succeeds, so a failed load is retried on the next getInstance call.
     */
    private static Configuration INSTANCE;

    public static void setConfigurationFilePath(String configurationFilePath) {
        Configuration.configurationFilePath = configurationFilePath;
    }

    public static Configuration getInstance() {
        // On IOException the trace is printed and null is returned; IllegalArgumentException and
        // NumberFormatException from parsing are not caught here and reach the caller.
        if (INSTANCE == null) {
            try {
                INSTANCE = new Configuration(configurationFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return INSTANCE;
    }

    // Reads "key=value" lines; lines starting with '#' and lines without exactly one '=' are skipped.
    private Configuration(String configurationFilePath) throws IOException {
        try(BufferedReader in = new BufferedReader(new FileReader(configurationFilePath))) {
            String line;
            while ((line = in.readLine()) != null) {
                // Only a '#' in the first column marks a comment; an indented '# a=b' reaches the
                // switch with key '# a' and is rejected as unknown.
                if (line.startsWith("#")) continue;
                String[] tokens = line.split("=");
                // Blank lines give one token and are skipped; 'a=' also gives one token because
                // split drops trailing empty strings, and 'a=b=c' gives three, so both are ignored
                // rather than failing.
                if (tokens.length != 2) continue;
                String propertyName = tokens[0].trim();
                String value = tokens[1].trim();
                switch (propertyName) {
                    case "master.listening.ip":
                        this.listeningIP = value;
                        break;
                    case "master.listening.port.client":
                        this.clientListeningPort = Integer.parseInt(value);
                        break;
                    case "master.listening.port.server":
                        this.serverListeningPort = Integer.parseInt(value);
                        break;
                    case "master.listening.port.proxy":
                        this.proxyListeningPort = Integer.parseInt(value);
                        break;
                    case "master.clients":
                        this.numClientPods = Integer.parseInt(value);
                        break;
                    case "master.servers":
                        this.numServerPods = Integer.parseInt(value);
                        break;
                    case "master.proxy":
                        this.numProxyPods = Integer.parseInt(value);
                        break;
                    case "master.rounds":
                        // Space-separated counts, e.g. '1 2 4' becomes [1, 2, 4]; two spaces in a
                        // row produce an empty token and parseInt throws.
                        this.clientsPerRound = Arrays.stream(value.split(" "))
                                .mapToInt(Integer::parseInt)
                                .toArray();
                        break;
                    case "global.clients.maxPerWorker":
                        this.maxClientsPerWorker = Integer.parseInt(value);
                        break;
                    case "global.isWrite":
                        // Only 'true' in any letter case yields true; every other value, including
                        // typos, silently yields false.
                        this.isWrite = Boolean.parseBoolean(value);
                        break;
                    case "global.data.size":
                        this.dataSize = Integer.parseInt(value);
                        break;
                    case "pod.network.interface":
                        this.podNetworkInterface = value;
                        break;
                    case "global.working.directory":
                        this.workingDirectory = value;
                        break;
                    case "controller.benchmark.strategy":
                        this.benchmarkStrategyClass = value;
                        break;
                    default:
                        // Any key not listed aborts the whole load, so a new setting needs its own
                        // case here.
                        throw new IllegalArgumentException("Unknown property name: " + propertyName);
                }
            }
        }
    }

    public String getBenchmarkStrategyClass() {
        return benchmarkStrategyClass;
    }

    public String getWorkingDirectory() {
        return workingDirectory;
    }

    public static String getConfigurationFilePath() {
        return configurationFilePath;
    }

    public String getListeningIP() {
        return listeningIP;
    }

    public int getClientListeningPort() {
        return clientListeningPort;
    }

    public int getServerListeningPort() {
        return serverListeningPort;
    }

    public int getProxyListeningPort() {
        return proxyListeningPort;
    }

    public int getNumClientPods() {
        return numClientPods;
    }

    public int getNumServerPods() {
        return numServerPods;
    }

    public int getNumProxyPods() {
        return numProxyPods;
    }

    /**
     * Returns the stored array itself, so changes by a caller are seen by every later caller.
     */
    public int[] getClientsPerRound() {
        return clientsPerRound;
    }

    public int getMaxClientsPerWorker() {
        return maxClientsPerWorker;
    }

    public boolean isWrite() {
        return this.isWrite;
    }

    public int getDataSize() {
        return this.dataSize;
    }

    public String getPodNetworkInterface() {
        return podNetworkInterface;
    }
}
