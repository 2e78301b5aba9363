package besom.api.command.local

import besom.types

/** The inputs of a local command.
 */
final case class CommandArgs(
  /** An array of paths to archives to use as the command's assets.
     */
  archivePaths: Option[List[String]] = None,

  /** An array of paths to assets to use as the command's stdin.
     */
  assetPaths: Option[List[String]] = None,

  /** The command to run on create.
     */
  create: Option[String] = None,

  /** The command to run on delete.
     */
  delete: Option[String] = None,

  /** The directory from which to run the command.
     */
  dir: Option[String] = None,

  /** Additional environment variables available to the command's process.
     */
  environment: Option[Map[String, String]] = None,

  /** The program and arguments to run the command.
     */
  interpreter: Option[List[String]] = None,

  /** Pass a string to the command's process as standard in.
     */
  stdin: Option[String] = None,

  /** Trigger replacements on changes to this input.
     */
  triggers: Option[List[types.PulumiAny]] = None,

  /** The command to run on update.
     */
  update: Option[String] = None
)
