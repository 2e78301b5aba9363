package besom.api.command.local

import besom.types.Context

/** Registers each argument as the create command of a local command and prints its stdout. */
@main def example(commands: String*): Unit =
  given Context = Context()
  for (create, i) <- commands.zipWithIndex do
    println(command(s"command-$i", CommandArgs(create = Some(create))).stdout.get)
