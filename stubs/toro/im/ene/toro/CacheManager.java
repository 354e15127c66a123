// Stand-in for toro (im.ene.toro.CacheManager): maps a player order to the key its playback info is kept under.
package im.ene.toro;

public interface CacheManager {

  Object getKeyForOrder(int order);

  Integer getOrderForKey(Object key);
}
