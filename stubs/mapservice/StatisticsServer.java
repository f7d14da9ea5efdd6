package mapservice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the map service's statistics server, which can't be had here. It keeps the records
 * that it receives, in order, in memory.
 */
public final class StatisticsServer {
    public static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

    public static void receive(String record) {
        records.add(record);
    }
}
