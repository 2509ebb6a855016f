/*
 * Starts the plugin and checks its /lno command by the text the host prints. The first two tests
 * work through Play in the test JVM: one with the default files, one whose config.yml has yslq: 1
 * replaced by yslq: 0. Each run call takes host actions and returns text that the assertions
 * search. The third test starts standin.Host in a child JVM on the same class path, writes its
 * actions to standard input, closes that stream and reads all output until the process ends.
 */
package com.lantanex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.jupiter.api.Test;

/** Jobs 1 and 2, through the stand-in server's host, and the host's own start. */
public class StartTest {

	/** Jobs 1 and 2: the listeners answer a right-click, /lno reaches onCommand. */
	@Test
	public void enabledPluginAnswersLnoAndBuildsStatsThroughItsListeners() throws Exception {
		Play play = new Play();
		assertTrue(play.all().contains("[log] [LoreDamage] LoreDamage_启动成功---1.1.3"));
		// The sword's lore line 伤害: 10-20 is what /lno info reports below as 10.0 and 20.0.
		play.run("join Steve", "give Steve 0 DIAMOND_SWORD 1 \"§a剑\" \"§4伤害: 10-20\"", "interact Steve right");
		String usage = play.run("Steve /lno");
		assertTrue(usage.contains("[Steve] §5[§9§l系统§5]输入/lno info查看自身信息"));
		assertTrue(usage.contains("[Steve] §5[§9§l系统§5]输入/lno zb手持勋章即可自动装备"));
		String info = play.run("Steve /lno info");
		assertTrue(info.contains("[Steve] §5[§9§l系统§5] §6你的属性信息："));
		assertTrue(info.contains("PVE§a最小伤害:§4§l10.0 §a最大伤害:§4§l20.0"));
	}

	/** Job 1 with yslq: 0. */
	@Test
	public void yslqZeroKeepsTheGemListenersOffAndClosesTheLaterSubcommands() throws Exception {
		Play play = new Play("config.yml", Play.config("yslq: 1", "yslq: 0"));
		assertTrue(play.all().contains("LoreDamage_yslq为0，子功能均不开启"));
		play.run("join Steve", "interact Steve right");
		assertTrue(play.run("Steve /lno info").contains("你的属性信息"));
		String refused = play.run("Steve /lno open bs");
		assertTrue(refused.contains("[Steve] 副本内不开放其他子功能"));
		assertFalse(refused.contains("window"));
	}

	/** The README's start: the host's main reads actions from standard input. */
	@Test
	public void startCommandReadsHostActionsFromStandardInput() throws Exception {
		File folder = new Play().folder;
		// The child gets the folder holding plugin.yml on the test class path and the data folder
		// of a new Play.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "standin.Host",
				new File(Play.class.getResource("/plugin.yml").toURI()).getParent(), folder.getPath()).redirectErrorStream(true).start();
		try (OutputStream in = process.getOutputStream()) {
			in.write("join Steve\nSteve /lno open zy\nclick Steve 10\nshow Steve\nnonsense\n".getBytes(StandardCharsets.UTF_8));
		}
		String printed;
		try (InputStream out = process.getInputStream(); Scanner scanner = new Scanner(out, "UTF-8")) {
			// The \\A delimiter makes next() return the whole stream as one token, so this waits
			// until the child closes its output.
			printed = scanner.useDelimiter("\\A").next();
		}
		// printed is passed as the failure message so a failing run shows everything the child
		// wrote.
		assertTrue(printed.contains("[Steve] §5[§4§l系统§5] §9职业选择成功,祝你一切好运新人!"), printed);
		assertTrue(printed.contains("[Steve] §c[§4§l系统§c] §c基础剑士并没有放入礼包内容"));
		assertTrue(printed.contains("[show Steve] health 20.0/20.0"));
		assertTrue(printed.contains("[host] actions: join NAME"));
	}
}
