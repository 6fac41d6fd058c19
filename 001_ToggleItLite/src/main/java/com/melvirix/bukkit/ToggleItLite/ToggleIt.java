/*
 * Bukkit plug-in entry point that gives players a chest GUI of toggles. onEnable merges the jar's
 * default config, then builds a GUI, a Custom handler and one object per toggle, each handed this
 * plugin. It registers a fresh GUIListener and the toggles that take events with the plugin
 * manager. The public fields are how those objects share the config and reach each other, and
 * /toggle from a player calls gui.create for that player.
 */
package com.melvirix.bukkit.ToggleItLite;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import com.melvirix.bukkit.ToggleItLite.Toggles.*;

public class ToggleIt extends JavaPlugin {

	/**
	 * Set in onEnable; the tests change settings through this reference and the next /toggle shows
	 * the change.
	 */
	public FileConfiguration config;
	public GUI gui;
	public Custom custom;
	public Fly fly;
	public Vanish vanish;
	public NightVision nightVision;
	public GodMode godMode;
	public HarmingPotionDamage harmingPotionDamage;
	public ProjectileDamage projectileDamage;
	public LightningDamage lightningDamage;
	public LavaDamage lavaDamage;
	public WitherEffectDamage witherEffectDamage;
	public FallDamage fallDamage;
	public CactusDamage cactusDamage;
	public ThornsDamage thornsDamage;
	public VoidDamage voidDamage;
	public ExplosionDamage explosionDamage;
	public EntityAttackDamage entityAttackDamage;
	public PoisonDamage poisonDamage;
	public SuffocationDamage suffocationDamage;
	public FireDamage fireDamage;
	public DrowningDamage drowningDamage;
	public StarvationDamage starvationDamage;
	public Starvation starvation;
	public FallingBlockDamage fallingBlockDamage;

	@Override
	public void onEnable() {
		// copyDefaults must be set first so that keys in the jar's config.yml but missing from the
		// data-folder file are filled in; saveDefaultConfig writes the jar copy only when no file
		// exists yet.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		// Cached before any toggle is built, so constructors that read plugin.config already find
		// it.
		config = getConfig();
		gui = new GUI(this);
		custom = new Custom(this);
		fly = new Fly(this);
		vanish = new Vanish(this);
		nightVision = new NightVision(this);
		godMode = new GodMode(this);
		harmingPotionDamage = new HarmingPotionDamage(this);
		projectileDamage = new ProjectileDamage(this);
		lightningDamage = new LightningDamage(this);
		lavaDamage = new LavaDamage(this);
		witherEffectDamage = new WitherEffectDamage(this);
		fallDamage = new FallDamage(this);
		cactusDamage = new CactusDamage(this);
		thornsDamage = new ThornsDamage(this);
		voidDamage = new VoidDamage(this);
		explosionDamage = new ExplosionDamage(this);
		entityAttackDamage = new EntityAttackDamage(this);
		poisonDamage = new PoisonDamage(this);
		suffocationDamage = new SuffocationDamage(this);
		fireDamage = new FireDamage(this);
		drowningDamage = new DrowningDamage(this);
		starvationDamage = new StarvationDamage(this);
		starvation = new Starvation(this);
		fallingBlockDamage = new FallingBlockDamage(this);
		// gui, custom, fly and vanish are built above but not registered here; GUIListener is not
		// kept in a field, so the plugin manager holds its only reference.
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new GUIListener(this), this);
		pm.registerEvents(nightVision, this);
		pm.registerEvents(godMode, this);
		pm.registerEvents(harmingPotionDamage, this);
		pm.registerEvents(projectileDamage, this);
		pm.registerEvents(lightningDamage, this);
		pm.registerEvents(lavaDamage, this);
		pm.registerEvents(witherEffectDamage, this);
		pm.registerEvents(fallDamage, this);
		pm.registerEvents(cactusDamage, this);
		pm.registerEvents(thornsDamage, this);
		pm.registerEvents(voidDamage, this);
		pm.registerEvents(explosionDamage, this);
		pm.registerEvents(entityAttackDamage, this);
		pm.registerEvents(poisonDamage, this);
		pm.registerEvents(suffocationDamage, this);
		pm.registerEvents(fireDamage, this);
		pm.registerEvents(drowningDamage, this);
		pm.registerEvents(starvationDamage, this);
		pm.registerEvents(starvation, this);
		pm.registerEvents(fallingBlockDamage, this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Returning true for /toggle, even when it is refused, keeps Bukkit from printing the
		// command's usage; any other command name returns false.
		if(cmd.getName().equalsIgnoreCase("toggle")) {
			if(!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.RED + "Only players can open the Toggle GUI!");
				return true;
			}
			gui.create((Player) sender);
			return true;
		}
		return false;
	}
}
