package app.location;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.runelite.api.TileObject;

@TaskDesc(name = "Opening the compost bin", priority = 35, blocking = true)
public class OpenCompostBinTask extends FarmingTask {

    // Encoded menu action name
    private static String[] strings;

    static {
        strings = new String[1];
        strings[0] = decode("", "");
    }

    private static String decode(String data, String key) {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    @Inject
    public OpenCompostBinTask(TaskContext context, SquireFarmerConfig config, Client client) {
        super(context, config, client);
    }

    @Override
    public boolean isValidTarget(FarmingPatch patch) {
        FarmState state = patch.getVarbitState();
        BirdhouseKind type = state.getKind();

        if (state.getStatus() == PatchStatus.GROWING && state.getStage() == type.getStageCount() - 1) {
            return true;
        }
        return false;
    }

    @Override
    public boolean useOn(TileObject object) {
        object.interact(strings[0]);
        return true;
    }
}
