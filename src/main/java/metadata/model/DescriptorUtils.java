/*
 * hasExpandedType is true only for a DelegatingType whose expanded type is non-null and which is
 * not marked expect. Any other type, including null, gives false, since instanceof fails on null.
 */
package metadata.model;

public abstract class DescriptorUtils {
	public static final boolean hasExpandedType(TypeDescriptor type) {
		Object candidate;
		if(type instanceof DelegatingType) {
			candidate = type;
		} else {
			candidate = null;
		}

		DelegatingType delegating = (DelegatingType)candidate;
		boolean result;
		if(delegating != null && delegating.getExpandedType() != null && !delegating.isExpect()) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}
}
