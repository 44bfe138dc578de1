package master;

import java.io.Serializable;

/**
 * What a pod sends its master as its processing result.
 */
public interface IProcessingResult extends Serializable {
}
