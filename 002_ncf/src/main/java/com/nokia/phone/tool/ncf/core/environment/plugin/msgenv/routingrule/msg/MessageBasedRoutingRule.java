package com.nokia.phone.tool.ncf.core.environment.plugin.msgenv.routingrule.msg;

import com.nokia.phone.tool.ncf.core.environment.routing.AbsRoutingRule;

/**
 * The routing rule that routes a message by the address it holds, with the routers of
 * its content types.
 */
public class MessageBasedRoutingRule extends AbsRoutingRule {
}
