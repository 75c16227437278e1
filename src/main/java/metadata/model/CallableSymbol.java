/*
 * Generic member describing a callable: suspend flag, return type, parameters and dispatch
 * receiver.
 */
package metadata.model;

import java.util.List;

public interface CallableSymbol extends Member, GenericSymbol {
	boolean isSuspend();

	TypeDescriptor getReturnType();

	List getParameters();

	on.b_2 getDispatchReceiver();
}
