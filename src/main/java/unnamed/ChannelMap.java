package unnamed;

import java.util.Hashtable;

/**
 * Maps a virtual channel name to a physical channel number, kept as a String. A name that is not
 * mapped is returned as it is, so a number given as the virtual channel passes through.
 */
public class ChannelMap
{
    public Hashtable channels;

    public ChannelMap()
    {
        channels = new Hashtable();
    }

    public void put(String vChannel, Object channel)
    {
        channels.put(vChannel, channel.toString());
    }

    public String mapChannel(String vChannel)
    {
        String channel = (String)channels.get(vChannel);
        if (channel == null)
            return vChannel;
        return channel;
    }
}
