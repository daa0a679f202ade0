package unnamed;

/**操作结果类*/
public class OperationResult {
  /**
   * Starts at a zero count with SUCCESS until the fields are set otherwise.
   */
  public int count = 0;
  public OperationStatus status = OperationStatus.SUCCESS; // result of the operation
}
