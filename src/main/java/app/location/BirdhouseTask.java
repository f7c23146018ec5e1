package app.location;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

public abstract class BirdhouseTask extends Task {
    final protected BirdhouseManager helper;
    final protected SquireFarmerConfig config;
    final private SquireFarmer farmer;
    final private Seed[] targets;

    protected BirdhouseTask(SquireFarmer farmer, SquireFarmerConfig config, BirdhouseManager helper, Seed... targets) {
        this.farmer = farmer;
        this.config = config;
        this.helper = helper;
        this.targets = targets;
    }

    @Override
    public boolean run() {
        if(farmer.getNextTask() != PatchType.BIRDHOUSE) {
            return false;
        }
        if(!config.birdhouses_enabled()) {
            return false;
        }
        final Birdhouse birdhouse = helper.findNearestTarget();
        if(birdhouse == null) {
            return false;
        }
        boolean canHandle = false;
        for(Seed target : targets) {
            if(helper.getBirdhouseState(birdhouse) == target) {
                canHandle = true;
            }
        }
        if(!canHandle) {
            return false;
        }
        return handleObject(birdhouse);
    }

    abstract public boolean handleObject(Birdhouse birdhouse);
}
