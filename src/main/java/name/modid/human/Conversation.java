package name.modid.human;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * One stranger's visit, as talk.
 *
 * <p>He types like a player: every reply is queued and said in chat after a delay that grows with
 * its length. His story comes from his {@link HumanFacts}; questions spend his patience and succeed
 * by the percent {@link Questions#percent} shows. The tick runs his side of the visit: calling out
 * at the door, giving up, idle talk inside, a bandit looting, and the keepsake at the end.</p>
 */
public final class Conversation {

    /** Ticks of waiting at the door before he gives up. */
    private static final int PATIENCE = 20 * 120;
    /** Patience one question costs. */
    private static final int ASK_COST = PATIENCE / 10;
    private static final int MAX_GUARD = 5;
    /** Refusals after which anyone who is not forcing the door walks off. */
    private static final int MAX_REFUSALS = 3;
    private static final int SUSPICION_QUESTION = 7;

    /** Typing: a pause before he starts, then so many ticks a character. */
    private static final int TYPE_START = 15;
    private static final int TYPE_PER_CHAR = 2;

    /** How far the keepsake looks for a player when nobody fed him. */
    private static final double KEEPSAKE_RANGE = 64.0;

    private record Pending(String text, int due) {
    }

    private final HumanEntity entity;
    private final HumanIdentity identity;
    private final HumanFacts facts;
    private final TypingProfile typing;
    private final Random rng = new Random();
    private final int startTick;

    private final Deque<Pending> queue = new ArrayDeque<>();
    private int typedUntil;

    private final Map<String, Integer> asked = new HashMap<>();
    private final Set<Integer> learned = new HashSet<>();
    private int patienceSpent;
    private int guarded;
    private int refusals;
    // Contradictions already called out.
    private int calledOut;

    private int nextCall = -1;
    private int nextIdle = -1;
    private LivingEntity victim;
    private boolean looted;
    private boolean paid;
    private boolean over;

    public Conversation(HumanEntity entity, HumanIdentity identity, int tick) {
        this.entity = entity;
        this.identity = identity;
        this.facts = HumanFacts.roll(entity.getRole(), identity.name());
        this.typing = TypingProfile.forName(identity.name());
        this.startTick = tick;
        this.typedUntil = tick;
    }

    public HumanEntity entity() {
        return this.entity;
    }

    public HumanIdentity identity() {
        return this.identity;
    }

    /** True while a reply is still being typed. */
    public boolean isSpeaking() {
        return !this.queue.isEmpty();
    }

    /** The visit is over once he is ready to depart and has said what he was typing. */
    public boolean isFinished() {
        return this.over && this.queue.isEmpty();
    }

    public boolean hasContradicted() {
        return this.facts.contradictions() > this.calledOut;
    }

    public boolean hasLearned(int id) {
        return this.learned.contains(id);
    }

    public int timesAsked(String text) {
        return this.asked.getOrDefault(text, 0);
    }

    public int refusals() {
        return this.refusals;
    }

    public int patienceSpentPercent() {
        return Math.min(100, this.patienceSpent * 100 / PATIENCE);
    }

    public int guardedness() {
        return this.guarded;
    }

    // --- Speaking

    /** Queue the reply's lines, each typed after the one before it. */
    private void queue(Lines.Reply reply, int tick) {
        int at = Math.max(tick, this.typedUntil);
        for (String line : reply.lines()) {
            String typed = this.typing.apply(line, this.rng);
            at += TYPE_START + typed.length() * TYPE_PER_CHAR + this.rng.nextInt(10);
            this.queue.add(new Pending(typed, at));
        }
        this.typedUntil = at;
    }

    /** An ad-hoc line that changes nothing else. */
    public void interject(Lines.Reply reply, int tick) {
        queue(reply, tick);
    }

    /** The role that shows in how he talks: a bandit talks like what he poses as. */
    private HumanRole voice() {
        if (this.entity.getRole() != HumanRole.BANDIT) return this.entity.getRole();
        return this.entity.presentsAsTrader() ? HumanRole.TRADER : HumanRole.REFUGEE;
    }

    // --- The player's side

    /** A picked option: a question, come in, go away, call out, or the mercy choice. */
    public void ask(MinecraftServer server, ServerPlayer player, int questionId, int tick) {
        boolean mercy = questionId == Questions.SPARE || questionId == Questions.KILL;
        if (this.entity.isBegging()) {
            if (questionId == Questions.SPARE && this.entity.level() instanceof ServerLevel level) {
                Mercy.spare(level, this.entity, player);
            } else if (questionId == Questions.KILL) {
                Mercy.refuse(this.entity);
            }
            return;
        }
        if (mercy || this.entity.isDeparting() || this.entity.isForcingEntry()) return;

        // The picked option is said aloud, as the player.
        for (DialoguePayload.Option o : Questions.forConversation(this)) {
            if (o.id() == questionId) {
                server.getPlayerList().broadcastSystemMessage(
                        Component.literal("<" + player.getGameProfile().name() + "> " + o.text()), false);
                break;
            }
        }

        this.entity.setAnswered(true);
        switch (questionId) {
            case Questions.COME_IN -> comeIn(tick);
            case Questions.GO_AWAY -> goAway(tick);
            case Questions.CALL_OUT -> callOut(tick);
            default -> {
                Questions.Q q = Questions.byId(questionId);
                if (q != null) askQuestion(q, tick);
            }
        }
    }

    private void askQuestion(Questions.Q q, int tick) {
        this.entity.setAnswered(true);
        int percent = Questions.percent(this, q);
        this.asked.merge(q.text(), 1, Integer::sum);
        this.patienceSpent += ASK_COST;
        if (q.id() == SUSPICION_QUESTION) moreGuarded();

        if (this.rng.nextInt(100) < percent) {
            this.learned.add(q.id());
            HumanLog.event(this.entity, "asked \"%s\" (%d%%): answered", q.text(), percent);
            queue(answer(q.intent()), tick);
        } else {
            HumanLog.event(this.entity, "asked \"%s\" (%d%%): brushed off", q.text(), percent);
            queue(Lines.reply(Intent.BRUSH_OFF, voice(), this.entity.getRandom()), tick);
        }
    }

    /** His answer to a question he chose to answer; the facts come from his story. */
    private Lines.Reply answer(Intent intent) {
        return switch (intent) {
            case IDENTITY -> Lines.answer(intent, this.facts.get("name", this.rng), this.entity.getRandom());
            case ORIGIN, WHY_LEFT -> Lines.answer(intent, this.facts.get("origin", this.rng), this.entity.getRandom());
            case DURATION -> Lines.answer(intent, this.facts.get("days", this.rng), this.entity.getRandom());
            case ALONE -> Lines.answer(intent, this.facts.get("company", this.rng), this.entity.getRandom());
            case OFFER -> Lines.offer(this.entity.takesFood() && !this.entity.wasFed(), this.entity.getRandom());
            default -> Lines.reply(intent, voice(), this.entity.getRandom());
        };
    }

    private void comeIn(int tick) {
        if (this.entity.isInvited() || this.entity.hasEnteredHouse()) return;
        this.entity.setAnswered(true);
        this.entity.setInvited(true);
        queue(Lines.thanks(this.entity.getRandom()), tick);
    }

    private void goAway(int tick) {
        this.entity.setAnswered(true);
        // A refusal takes back an invitation he has not yet walked through.
        this.entity.setInvited(false);
        this.refusals++;
        HumanLog.event(this.entity, "refused (%d)", this.refusals);
        if (Forcing.shouldForce(this.entity, this.rng)) {
            this.entity.setForcingEntry(true);
            queue(Lines.forcing(this.entity.getRandom()), tick);
            return;
        }
        queue(Lines.refused(this.refusals, this.entity.getRole(), this.entity.getRandom()), tick);
        if (this.refusals >= MAX_REFUSALS) this.entity.setDeparting(true);
    }

    private void callOut(int tick) {
        this.calledOut = this.facts.contradictions();
        if (this.entity.getRole() != HumanRole.BANDIT) {
            queue(Lines.reply(Intent.DEFLECT, voice(), this.entity.getRandom()), tick);
            return;
        }
        // Caught: he drops the act.
        boolean force = Forcing.shouldForce(this.entity, this.rng);
        HumanLog.event(this.entity, "called out \u2014 %s", force ? "forcing the door" : "walking off");
        queue(Lines.calledOut(force, this.entity.getRandom()), tick);
        if (force) {
            this.entity.setForcingEntry(true);
        } else {
            this.entity.setDeparting(true);
        }
    }

    /** A chat line heard nearby, answered as the matching option would be. */
    public void hear(String text, int tick) {
        // Nothing while he begs, holds a weapon, runs, breaks in or walks away.
        if (this.entity.isBegging() || this.entity.hasDrawnWeapon() || this.entity.isFleeing()
                || this.entity.isForcingEntry() || this.entity.isDeparting() || this.over) return;

        Intent intent = Intent.match(text);
        boolean inside = this.entity.hasEnteredHouse();
        if (!inside) this.entity.setAnswered(true);

        int questionId = Questions.idForIntent(intent);
        if (questionId >= 0) {
            askQuestion(Questions.byId(questionId), tick);
            return;
        }
        switch (intent) {
            case ACCEPTANCE -> comeIn(tick);
            case REFUSAL -> {
                if (inside) {
                    if (!this.entity.isLeaving()) {
                        this.entity.setLeaving(true);
                        queue(Lines.sentOut(this.entity.getRandom()), tick);
                    }
                } else {
                    goAway(tick);
                }
            }
            case THREAT, INSULT -> {
                moreGuarded();
                // Here a bandit's act slips.
                queue(Lines.reply(intent, this.entity.getRole(), this.entity.getRandom()), tick);
            }
            case GREETING, QUESTION, DEFLECT -> queue(Lines.reply(intent, voice(), this.entity.getRandom()), tick);
            default -> {
            }
        }
    }

    private void moreGuarded() {
        this.guarded = Math.min(MAX_GUARD, this.guarded + 1);
    }

    /** Grabbed by a player; the third time he leaves. */
    public void grabbed(int times, int tick) {
        queue(Lines.grabbed(times, this.entity.getRandom()), tick);
        if (times >= 3) this.entity.setDeparting(true);
    }

    // --- His side

    public void tick(MinecraftServer server, int tick) {
        // Say what has been typed.
        while (!this.queue.isEmpty() && this.queue.peek().due() <= tick) {
            FakePlayer.say(server, this.identity, this.queue.poll().text());
        }
        if (this.over) return;

        HumanEntity h = this.entity;

        // A bandit whose victim has died stops fighting and takes what lies around.
        if (h.getTarget() != null) this.victim = h.getTarget();
        if (h.getRole() == HumanRole.BANDIT && !this.looted && this.victim != null && !this.victim.isAlive()
                && !h.isBegging() && !h.wasSpared() && !h.isDeparting()) {
            this.looted = true;
            this.victim = null;
            h.setTarget(null);
            h.setLooting(true);
        }

        boolean atDoorPhase = !h.hasEnteredHouse() && !h.isInvited() && !h.isDeparting() && !h.isForcingEntry()
                && !h.isFleeing() && !h.isBegging();
        // Waiting at the door his patience runs down; unanswered, now and then he calls out.
        if (atDoorPhase && h.isAtDoor()) this.patienceSpent++;
        if (atDoorPhase && h.isAtDoor() && !h.wasAnswered()) {
            if (this.nextCall < 0) {
                this.nextCall = tick + 200 + this.rng.nextInt(100);
            } else if (tick >= this.nextCall) {
                this.nextCall = tick + 300 + this.rng.nextInt(200);
                if (!isSpeaking()) queue(Lines.reply(Intent.SILENCE, voice(), h.getRandom()), tick);
            }
        }
        if (atDoorPhase && this.patienceSpent >= PATIENCE) {
            HumanLog.event(h, "patience spent after %d ticks \u2014 giving up", tick - this.startTick);
            queue(Lines.gaveUp(h.getRandom()), tick);
            h.setDeparting(true);
        }

        // Inside, now and then a word.
        if (h.hasEnteredHouse() && !h.isLeaving() && !h.isDeparting() && !h.hasDrawnWeapon() && !h.isBegging()
                && !h.isFleeing()) {
            if (this.nextIdle < 0) {
                this.nextIdle = tick + 400 + this.rng.nextInt(400);
            } else if (tick >= this.nextIdle) {
                this.nextIdle = tick + 900 + this.rng.nextInt(900);
                if (!isSpeaking()) queue(Lines.reply(Intent.INSIDE_IDLE, voice(), h.getRandom()), tick);
            }
        }

        if (h.isReadyToDepart()) {
            this.over = true;
            // A refugee or trader who was fed or sheltered leaves his keepsake. Not after being attacked.
            boolean helped = h.wasFed() || (h.hasEnteredHouse() && !h.brokeIn());
            if (h.getRole() != HumanRole.BANDIT && helped && h.getAttacker() == null && !this.paid
                    && h.level() instanceof ServerLevel level) {
                ServerPlayer to = h.wasFed() ? h.feeder(level) : null;
                if (to == null) {
                    Player nearest = level.getNearestPlayer(h, KEEPSAKE_RANGE);
                    if (nearest instanceof ServerPlayer sp) to = sp;
                }
                payOut(level, to);
                if (to != null) Reputation.helped(to);
            }
        }
    }

    private void payOut(ServerLevel level, ServerPlayer to) {
        this.paid = true;
        Keepsake.give(level, this.entity, to);
    }

    /** Debug: give the keepsake now to this player, unless it was given. Returns whether it gave. */
    public boolean debugPayOut(int tick, ServerPlayer player) {
        if (this.paid || !(this.entity.level() instanceof ServerLevel level)) return false;
        HumanLog.event(this.entity, "debug payout to %s at tick %d", player.getGameProfile().name(), tick);
        payOut(level, player);
        return true;
    }
}
