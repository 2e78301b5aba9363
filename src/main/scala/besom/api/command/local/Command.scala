package besom.api.command.local

import besom.CustomResourceOptions
import besom.internal.{CustomResource, ResourceDecoder}
import besom.types
import besom.types.{Context, Output, ResourceId, URN}
import besom.util.NonEmptyString

/** A local command to be executed.
 */
final case class Command private (
  /** The urn of the resource.
     */
  urn: Output[URN],

  /** The unique ID of the resource.
     */
  id: Output[ResourceId],

  /** The archive to use as the command's assets.
     */
  archive: Output[Option[types.Archive]],

  /** An array of paths to archives to use as the command's assets.
     */
  archivePaths: Output[Option[List[String]]],

  /** An array of paths to assets to use as the command's stdin.
     */
  assetPaths: Output[Option[List[String]]],

  /** A map of string keys to assets to use as the command's stdin.
     */
  assets: Output[Option[Map[String, types.Asset]]],

  /** The command to run on create.
     */
  create: Output[Option[String]],

  /** The command to run on delete.
     */
  delete: Output[Option[String]],

  /** The directory from which to run the command.
     */
  dir: Output[Option[String]],

  /** Additional environment variables available to the command's process.
     */
  environment: Output[Option[Map[String, String]]],

  /** The program and arguments to run the command.
     */
  interpreter: Output[Option[List[String]]],

  /** The standard error of the command's process.
     */
  stderr: Output[String],

  /** Pass a string to the command's process as standard in.
     */
  stdin: Output[Option[String]],

  /** The standard output of the command's process.
     */
  stdout: Output[String],

  /** Trigger replacements on changes to this input.
     */
  triggers: Output[Option[List[types.PulumiAny]]],

  /** The command to run on update.
     */
  update: Output[Option[String]]
) extends CustomResource derives ResourceDecoder

object Command:
  given outputOps: {} with
    /**
     * These extensions let callers read a field straight from an Output[Command] without mapping
     * over the resource first.
     */
    extension (output: Output[Command])
      /**
       * Each field is already an Output, so flatMap is used; map would yield a nested
       * Output[Output[URN]], and the same holds for every accessor below.
       */
      def urn: Output[URN] = output.flatMap(_.urn)
      def id: Output[ResourceId] = output.flatMap(_.id)
      def archive: Output[Option[types.Archive]] = output.flatMap(_.archive)
      def archivePaths: Output[Option[List[String]]] = output.flatMap(_.archivePaths)
      def assetPaths: Output[Option[List[String]]] = output.flatMap(_.assetPaths)
      def assets: Output[Option[Map[String, types.Asset]]] = output.flatMap(_.assets)
      def create: Output[Option[String]] = output.flatMap(_.create)
      def delete: Output[Option[String]] = output.flatMap(_.delete)
      def dir: Output[Option[String]] = output.flatMap(_.dir)
      def environment: Output[Option[Map[String, String]]] = output.flatMap(_.environment)
      def interpreter: Output[Option[List[String]]] = output.flatMap(_.interpreter)
      /**
       * Unlike most fields, stderr and stdout are not wrapped in Option, so their accessors expose
       * the plain string once the resource resolves.
       */
      def stderr: Output[String] = output.flatMap(_.stderr)
      def stdin: Output[Option[String]] = output.flatMap(_.stdin)
      def stdout: Output[String] = output.flatMap(_.stdout)
      def triggers: Output[Option[List[types.PulumiAny]]] = output.flatMap(_.triggers)
      def update: Output[Option[String]] = output.flatMap(_.update)
    end extension
  end outputOps
end Command

/** Registers a local command resource.
 */
def command(using ctx: Context)(
  name: NonEmptyString,
  args: CommandArgs = CommandArgs(),
  opts: CustomResourceOptions = CustomResourceOptions()
): Output[Command] =
  // The type token follows Pulumi's package:module:Type form and selects which provider resource
  // the engine creates; changing it registers a different resource type rather than renaming this
  // one.
  ctx.registerResource[Command, CommandArgs]("command:local:Command", name, args, opts)
