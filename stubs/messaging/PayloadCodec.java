// Stand-in for the host engine's message codec that platform channels encode their payloads with.
package messaging;

public interface PayloadCodec {
}
