package name.modid.human;

import java.util.List;

import net.minecraft.util.RandomSource;

/**
 * What strangers say. Lowercase and terse, typed like chat, in the same voice as the pools in
 * {@link HumanFacts}. Each call picks one reply at random from a handful.
 *
 * <p>A bandit talks like whatever he poses as, except where his role shows: threats, insults,
 * refusals and being called out.</p>
 */
public final class Lines {
    private Lines() {
    }

    /** One or more chat lines, said one after another. */
    public record Reply(List<String> lines) {
        public static Reply of(String... lines) {
            return new Reply(List.of(lines));
        }
    }

    private static Reply pick(RandomSource rng, Reply... pool) {
        return pool[rng.nextInt(pool.length)];
    }

    private static String pick(RandomSource rng, String... pool) {
        return pool[rng.nextInt(pool.length)];
    }

    // --- Said outside the talk itself (HumanEntity, FleeGoal)

    public static Reply attacked(RandomSource rng) {
        return pick(rng,
                Reply.of("what are you doing"),
                Reply.of("hey", "stop"),
                Reply.of("no no no"),
                Reply.of("i didnt do anything"));
    }

    public static Reply fled(RandomSource rng) {
        return pick(rng,
                Reply.of("everyone will hear about this"),
                Reply.of("stay away from me"),
                Reply.of("i hope you freeze"),
                Reply.of("youre worse than the cold"));
    }

    public static Reply foodDeclined(RandomSource rng) {
        return pick(rng,
                Reply.of("im ok. keep it"),
                Reply.of("no im good. thanks"),
                Reply.of("you need it more than me"));
    }

    public static Reply tradeOutside(RandomSource rng) {
        return pick(rng,
                Reply.of("not out here"),
                Reply.of("let me in first", "then we trade"),
                Reply.of("cant open my pack in this wind"));
    }

    // --- The talk

    /**
     * A reply for a heard intent, a question answered without his facts, or one of his own lines
     * (SILENCE at the door, INSIDE_IDLE by the fire, BRUSH_OFF for a question he won't answer).
     * {@code voice} is the role that shows in how he talks.
     */
    public static Reply reply(Intent intent, HumanRole voice, RandomSource rng) {
        boolean trader = voice == HumanRole.TRADER;
        boolean bandit = voice == HumanRole.BANDIT;
        return switch (intent) {
            case GREETING -> pick(rng,
                    Reply.of("hey"),
                    Reply.of("hello"),
                    Reply.of("hi. please its cold"));
            case QUESTION -> pick(rng,
                    Reply.of("what"),
                    Reply.of("i dont know"),
                    Reply.of("ask me inside"));
            case DEFLECT -> pick(rng,
                    Reply.of("what?"),
                    Reply.of("i dont get it"),
                    Reply.of("ok"));
            case THREAT -> bandit
                    ? pick(rng, Reply.of("try it"), Reply.of("youd have to open the door first"))
                    : pick(rng, Reply.of("please dont"), Reply.of("i dont want trouble", "im not armed"));
            case INSULT -> bandit
                    ? pick(rng, Reply.of("keep talking"), Reply.of("big words through a door"))
                    : pick(rng, Reply.of("ok"), Reply.of("whatever you say"), Reply.of("im just cold man"));
            case CONDITION -> pick(rng,
                    Reply.of("cant feel my hands"),
                    Reply.of("im ok. just cold"),
                    Reply.of("my feet are bad"));
            case WANTS -> trader
                    ? pick(rng, Reply.of("to trade"), Reply.of("trade. and a fire"), Reply.of("i have things you want"))
                    : pick(rng, Reply.of("somewhere warm", "one night"), Reply.of("just to get warm"), Reply.of("a fire. thats all"));
            case FATE -> pick(rng,
                    Reply.of("they didnt make it"),
                    Reply.of("the cold"),
                    Reply.of("we split up at the river. i dont know"));
            case SURVIVAL -> pick(rng,
                    Reply.of("snow water and luck"),
                    Reply.of("kept moving", "kept a fire when i could"),
                    Reply.of("dont ask what i ate"));
            case SUSPICION -> pick(rng,
                    Reply.of("i wont. i swear"),
                    Reply.of("look at me. i can barely stand"),
                    Reply.of("i just want to sleep somewhere warm"));
            case SILENCE -> trader
                    ? pick(rng, Reply.of("trader. i have goods"), Reply.of("hello?", "i can trade"), Reply.of("i saw the light"))
                    : pick(rng, Reply.of("hello?"), Reply.of("please", "is anyone there"), Reply.of("i saw the light"),
                            Reply.of("its so cold out here"));
            case INSIDE_IDLE -> trader
                    ? pick(rng, Reply.of("warm in here"), Reply.of("if you want to trade just say"), Reply.of("good place"))
                    : pick(rng, Reply.of("warm in here"), Reply.of("thank you for this"), Reply.of("havent been warm in days"),
                            Reply.of("i can hear it out there"));
            case BRUSH_OFF -> pick(rng,
                    Reply.of("does it matter"),
                    Reply.of("can we talk inside"),
                    Reply.of("its cold. please"),
                    Reply.of("later"));
            default -> pick(rng, Reply.of("what?"), Reply.of("ok"));
        };
    }

    /** An answer built from one of his facts (name, origin, days, company); WHY_LEFT names his origin. */
    public static Reply answer(Intent intent, String fact, RandomSource rng) {
        String line = switch (intent) {
            case IDENTITY -> pick(rng, "%s", "im %s", "names %s");
            case ORIGIN -> pick(rng, "%s", "from %s", "came from %s");
            // "i stopped counting" stands on its own
            case DURATION -> fact.startsWith("i ") ? "%s" : pick(rng, "%s days", "%s days i think", "been %s days");
            case ALONE -> pick(rng, "%s", "%s. i swear");
            case WHY_LEFT -> pick(rng, "nothing left at %s", "the food ran out at %s", "%s went quiet. i didnt wait");
            default -> "%s";
        };
        return Reply.of(String.format(line, fact));
    }

    /** Answer to an offer of food: whether he wants it. */
    public static Reply offer(boolean wants, RandomSource rng) {
        return wants
                ? pick(rng, Reply.of("please"), Reply.of("yes. anything"), Reply.of("god yes"))
                : pick(rng, Reply.of("keep it. im fine"), Reply.of("i have enough"));
    }

    /** Asked in. */
    public static Reply thanks(RandomSource rng) {
        return pick(rng,
                Reply.of("thank you"),
                Reply.of("thanks", "thank you"),
                Reply.of("oh thank god"));
    }

    /** Told to go away, the count-th time. Sharper each time; a bandit's mask slips. */
    public static Reply refused(int count, HumanRole role, RandomSource rng) {
        if (count <= 1) {
            return pick(rng, Reply.of("please. its cold"), Reply.of("just one night"), Reply.of("please", "ill freeze"));
        }
        if (count == 2) {
            return role == HumanRole.BANDIT
                    ? pick(rng, Reply.of("you sure about that"), Reply.of("think about it"))
                    : pick(rng, Reply.of("please. i wont be trouble"), Reply.of("ill sleep by the door. please"));
        }
        return role == HumanRole.BANDIT
                ? pick(rng, Reply.of("youll regret that"), Reply.of("fine. remember this"))
                : pick(rng, Reply.of("fine"), Reply.of("ok. ok im going"), Reply.of("hope you sleep well"));
    }

    /** A bandit who stops asking and starts on the door. */
    public static Reply forcing(RandomSource rng) {
        return pick(rng,
                Reply.of("have it your way"),
                Reply.of("then ill let myself in"),
                Reply.of("stand back from the door"));
    }

    /** Caught in a lie: the act drops. */
    public static Reply calledOut(boolean forcing, RandomSource rng) {
        return forcing
                ? pick(rng, Reply.of("fine", "no more talking"), Reply.of("ok. you got me", "open it or i will"))
                : pick(rng, Reply.of("whatever"), Reply.of("not worth it"), Reply.of("fine. freeze in there then"));
    }

    /** His patience at the door is spent. */
    public static Reply gaveUp(RandomSource rng) {
        return pick(rng,
                Reply.of("forget it"),
                Reply.of("nobody home then"),
                Reply.of("fine. ill find somewhere else"));
    }

    /** Told to go once he is inside. */
    public static Reply sentOut(RandomSource rng) {
        return pick(rng,
                Reply.of("ok. im going"),
                Reply.of("alright", "thanks for the fire"),
                Reply.of("ok ok"));
    }

    /** Grabbed, the count-th time. The third time he has had enough. */
    public static Reply grabbed(int count, RandomSource rng) {
        if (count <= 1) return pick(rng, Reply.of("hey"), Reply.of("what"), Reply.of("?"));
        if (count == 2) return pick(rng, Reply.of("let go of me"), Reply.of("stop grabbing me"));
        return pick(rng, Reply.of("thats it. im gone"), Reply.of("dont touch me", "im leaving"));
    }
}
