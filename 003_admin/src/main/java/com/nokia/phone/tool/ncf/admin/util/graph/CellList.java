package com.nokia.phone.tool.ncf.admin.util.graph;

import com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv.MessagingEnvControl;

import org.jgraph.JGraph;

/**
 * The graph of a messaging environment: a cell per product instance and an
 * edge per connection.
 */
public class CellList extends JGraph {

    private MessagingEnvControl adminView;

    /**
     * @param adminView the environment view the graph belongs to
     */
    public CellList(MessagingEnvControl adminView) {
        this.adminView = adminView;
    }
}
