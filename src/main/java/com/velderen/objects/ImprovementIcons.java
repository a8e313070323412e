/*
 * Turns improvement and resource ids, or item names, into Android drawable resource ids. The int
 * methods form a fallback chain. getSeaIconId answers its one case and defers to getMapIconId,
 * whose unmatched ids go to getItemIconId and then to getResourceIconId. Each case turns the id
 * into a name, and getIconId maps that name to a drawable. For example, no map or item case
 * matches id 20, so getResourceIconId returns getIconId("timber"), which is R.drawable.timber.
 */
package com.velderen.objects;

import com.velderen.R;

public class ImprovementIcons {
    /**
     * Prefers map-style icons for ids that have one. For example, 21 gives getIconId("foodmap"),
     * which is R.drawable.food, while 8 has no case here and reaches getItemIconId, giving the
     * bug_spray drawable.
     */
    static public int getMapIconId(int improvementId){
        int resourceId = 0;

        // Ids 21 to 25 here are resource ids, while 20 and 26 have no map case and fall through to
        // the resource icons.
        switch(improvementId) {
            case 1:
                resourceId = getIconId("housesmap");
                break;
            case 2:
                resourceId = getIconId("schoolmap");
                break;
            case 3:
                resourceId = getIconId("labmap");
                break;
            case 4:
                resourceId = getIconId("factorymap");
                break;
            case 5:
                resourceId = getIconId("flakmap");
                break;
            case 6:
                // Maps to R.drawable.lockdownmap, a drawable with a different name.
                resourceId = getIconId("lockmap");
                break;
            case 7:
                resourceId = getIconId("bugmap");
                break;
            // Uses the plain u235 name, which getIconId maps to R.drawable.uranium.
            case 23:
                resourceId = getIconId("u235");
                break;
            case 21:
                resourceId = getIconId("foodmap");
                break;
            case 22:
                resourceId = getIconId("ironmap");
                break;
            case 24:
                resourceId = getIconId("oilmap");
                break;
            case 25:
                resourceId = getIconId("uraniummap");
                break;
            case 28:
                resourceId = getIconId("bankmap");
                break;
            case 33:
                resourceId = getIconId("smeltermap");
                break;
            // Ids without a map icon keep going down the chain rather than failing. Every path
            // ends in getIconId, which returns a drawable for any name.
            default:
                resourceId = getItemIconId(improvementId);
        }

        return resourceId;
    }


    /**
     * Compares item with == against each string literal in turn and returns the first match. The
     * calls in this class pass string literals, which Java interns, so they are the same
     * references as the literals here. Some names map to a drawable with a different name; for
     * example, "coal" gives R.drawable.oilmap and "uranium" gives R.drawable.uraniummap.
     */
    static public int getIconId(String item){
        int resourceId = R.drawable.agent;
        if(item == "radiation") resourceId = R.drawable.radiation;
        else if(item == "pollution") resourceId = R.drawable.pollution;
        else if(item == "agent") resourceId = R.drawable.agent;
        else if(item == "bank") resourceId = R.drawable.bank;
        else if(item == "bug") resourceId = R.drawable.bug;
        else if(item == "cash") resourceId = R.drawable.cash;
        else if(item == "coal") resourceId = R.drawable.oilmap;
        else if(item == "factory") resourceId = R.drawable.factory;
        else if(item == "fence") resourceId = R.drawable.fence;
        else if(item == "flak") resourceId = R.drawable.flak;
        else if(item == "food") resourceId = R.drawable.food;
        else if(item == "foodmap") resourceId = R.drawable.food;
        else if(item == "iron") resourceId = R.drawable.ironorestore;
        else if(item == "ironmap") resourceId = R.drawable.ironmap;
        else if(item == "oil") resourceId = R.drawable.oil;
        else if(item == "crude_oil") resourceId = R.drawable.oil;
        else if(item == "oilmap") resourceId = R.drawable.oilmap;
        else if(item == "uranium") resourceId = R.drawable.uraniummap;
        else if(item == "u235") resourceId = R.drawable.uranium;
        else if(item == "uraniummap") resourceId = R.drawable.uraniummap;
        else if(item == "lab") resourceId = R.drawable.lab;
        else if(item == "lock") resourceId = R.drawable.lock;
        else if(item == "message") resourceId = R.drawable.message;
        else if(item == "sapper") resourceId = R.drawable.sapper;
        else if(item == "school") resourceId = R.drawable.school;
        else if(item == "schoolmap") resourceId = R.drawable.schoolmap;
        else if(item == "bankmap") resourceId = R.drawable.bankmap;
        else if(item == "warehosuemap") resourceId = R.drawable.warehousemap;
        else if(item == "smeltermap") resourceId = R.drawable.smeltermap;
        else if(item == "schoolmap") resourceId = R.drawable.schoolmap;
        else if(item == "labmap") resourceId = R.drawable.labmap;
        else if(item == "homesmap") resourceId = R.drawable.homesmap;
        else if(item == "flakmap") resourceId = R.drawable.flakmap;
        else if(item == "factorymap") resourceId = R.drawable.factorymap;
        else if(item == "bugmap") resourceId = R.drawable.bugmap;
        else if(item == "timber") resourceId = R.drawable.timber;
        else if(item == "steel") resourceId = R.drawable.steel;
        else if(item == "pop") resourceId = R.drawable.pop;
        else if(item == "workers") resourceId = R.drawable.worker;
        else if(item == "worker") resourceId = R.drawable.worker;
        else if(item == "scientists") resourceId = R.drawable.scientist;
        else if(item == "scientist") resourceId = R.drawable.scientist;
        else if(item == "wood") resourceId = R.drawable.woodmap;
        else if(item == "warehouse") resourceId = R.drawable.warehouse;
        else if(item ==  "houses") resourceId = R.drawable.homes;
        else if(item == "housesmap") resourceId = R.drawable.homesmap;
        else if(item == "school") resourceId = R.drawable.school;
        else if(item == "lab") resourceId = R.drawable.lab;
        else if(item == "factory") resourceId = R.drawable.factory;
        else if(item == "flak") resourceId = R.drawable.flak;
        else if(item == "lock") resourceId = R.drawable.lock;
        else if(item == "lockmap") resourceId = R.drawable.lockdownmap;
        else if(item == "bug") resourceId = R.drawable.bug;
        else if(item == "bug_spray") resourceId = R.drawable.bug_spray;
        else if(item == "agent") resourceId = R.drawable.agent;
        else if(item == "sapper") resourceId = R.drawable.sapper;
        else if(item == "fence") resourceId = R.drawable.fence;
        else if(item == "airstrike") resourceId = R.drawable.airstrike;
        else if(item == "drunken_gps") resourceId = R.drawable.drunken_gps;
        else if(item == "sabotier") resourceId = R.drawable.sabotier;
        else if(item == "dirty_bomb") resourceId = R.drawable.dirty_bomb;
        else if(item == "nuke") resourceId = R.drawable.nuke;
        else if(item == "timber") resourceId = R.drawable.timber;
        else if(item == "wormhole") resourceId = R.drawable.wormhole;
        else if(item == "hazmat") resourceId = R.drawable.hazmat;
        else if(item == "foodland") resourceId = R.drawable.foodland;
        else if(item == "foodsea") resourceId = R.drawable.foodsea;
        else if(item == "mill") resourceId = R.drawable.mill;
        else if(item == "smelter") resourceId = R.drawable.smelter;
        else if(item == "hotpass") resourceId = R.drawable.hotpass;
        else if(item == "gas") resourceId = R.drawable.gas;
        else if(item == "mixer") resourceId = R.drawable.mixer;
        else resourceId = R.drawable.message;

        // A name that matches no listed literal reaches the final else and returns
        // R.drawable.message.
        return resourceId;

    }

    /**
     * Only id 21 differs here, giving the foodsea drawable. Every other id is looked up exactly as
     * getMapIconId would look it up.
     */
    static public int getSeaIconId(int improvementId){

        int resourceId = 0;
        switch(improvementId) {
            case 21:
                resourceId = getIconId("foodsea");
                break;
            default:
                resourceId = getMapIconId(improvementId);
        }

        return resourceId;

    }


    /**
     * Item-style icons for ids 1 to 19 and for 27 to 35 except 32 and 34. Ids 18 and 19 share the
     * hazmat drawable, and any other id goes on to getResourceIconId.
     */
    static public int getItemIconId(int improvementId){
        int resourceId = 0;

        switch(improvementId) {
            // Calls arriving through getMapIconId never reach ids 1 to 7 here, because
            // getMapIconId answers them with map icons; direct calls get the plain item icons.
            case 1:  // houses
                resourceId = getIconId("houses");
                break;
            case 2:  // school
                resourceId = getIconId("school");
                break;
            case 3:  // lab
                resourceId = getIconId("lab");
                break;
            case 4:
                resourceId = getIconId("factory");
                break;
            case 5: // flak
                resourceId = getIconId("flak");
                break;
            case 6: // lockdown
                resourceId = getIconId("lock");
                break;
            case 7: // bug
                resourceId = getIconId("bug");
                break;
            case 8: //bugspray
                resourceId = getIconId("bug_spray");
                break;
            case 9: //agent
                resourceId = getIconId("agent");
                break;
            case 10: //sapper
                resourceId = getIconId("sapper");
                break;
            case 11: //tunnel
                resourceId = getIconId("tunnel");
                break;
            case 12: //fence
                resourceId = getIconId("fence");
                break;
            case 13: //airstrike
                resourceId = getIconId("airstrike");
                break;
            case 14: //drunken_gps
                resourceId = getIconId("drunken_gps");
                break;
            case 15: //sabotier
                resourceId = getIconId("sabotier");
                break;
            case 16: //dirty_bomb
                resourceId = getIconId("dirty_bomb");
                break;
            case 17: //nuke
                resourceId = getIconId("nuke");
                break;
            case 18: // hazmat kit
                resourceId = getIconId("hazmat");
                break;
            case 19: //hazmat
                resourceId = getIconId("hazmat");
                break;
            case 27:
                resourceId = getIconId("wormhole");
                break;
            // When the call comes from getMapIconId, id 28 never reaches this case, because that
            // method answers bankmap first. Id 33 behaves the same way. Direct calls get the plain
            // bank drawable.
            case 28:
                resourceId = getIconId("bank");
                break;
            case 29:
                resourceId = getIconId("mill");
                break;
            case 30:
                resourceId = getIconId("warehouse");
                break;
            case 31:
                resourceId = getIconId("mixer");
                break;
            case 33:
                resourceId = getIconId("smelter");
                break;
            case 35:
                resourceId = getIconId("hotpass");
                break;
            // Ids 20 to 26 are handled as resources below; ids such as 32 also continue there and
            // end at getIconId's fallback.
            default:
                resourceId = getResourceIconId(improvementId);

        }

        return resourceId;
    }

    /**
     * Last step of the chain. Ids 20 to 26 map to resource icons; for example, 26 gives
     * getIconId("coal"), which is R.drawable.oilmap. Any other id gets getIconId's fallback
     * drawable.
     */
    static public int getResourceIconId(int improvementId){
        int resourceId = 0;

        switch(improvementId) {
            case 20: //timber /wood resource
                resourceId = getIconId("timber");
                break;
            // Id 21 arrives here only from direct calls, because getMapIconId and getSeaIconId
            // answer 21 themselves.
            case 21: //food resource
                resourceId = getIconId("food");
                break;
            case 22: //iron resource
                resourceId = getIconId("iron");
                break;
            // Id 23 maps through the u235 name to R.drawable.uranium, while id 25 below maps to
            // R.drawable.uraniummap.
            case 23: //uranium/u235 resource
                resourceId = getIconId("u235");
                break;
            case 24: //oil resource
                resourceId = getIconId("oil");
                break;
            case 25: //uranium resource
                resourceId = getIconId("uraniummap");
                break;
            case 26: //coal resource
                resourceId = getIconId("coal");
                break;
            default:
                resourceId = getIconId("");
        }

        return resourceId;

    }
}
