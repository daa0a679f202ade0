package unnamed;

/**
 * Maps one Payload to another and is used as a single transformation step.
 */
public interface Transformer {
    Payload apply(Payload payload);
}
