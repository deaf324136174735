// Stand-in for Xaero's ClientConfigManager: named by a mixin handler, no members needed.
package xaero.lib.client.config;

public class ClientConfigManager {
}
