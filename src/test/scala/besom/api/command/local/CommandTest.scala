package besom.api.command.local

import besom.types.Context
import org.junit.Assert.assertEquals
import org.junit.Test

/** Registers local commands through command(...) as a program does. */
class CommandTest:
  given Context = Context()

  /** The create command runs with its environment, stdin and dir; its outputs read back. */
  @Test def runsCreate(): Unit =
    val args = CommandArgs(
      create = Some("echo $GREETING $(cat) in ${PWD##*/}; echo oops >&2"),
      dir = Some("src"),
      environment = Some(Map("GREETING" -> "hi")),
      stdin = Some("you")
    )
    val greet = command("greet", args)
    assertEquals("hi you in src", greet.stdout.get)
    assertEquals("oops", greet.stderr.get)
    assertEquals("urn:command:local:Command::greet", greet.urn.get)
    assertEquals(Some("src"), greet.dir.get)
