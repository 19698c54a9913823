// Stand-in for brigadier's command context: who runs the command and its parsed arguments.
package com.mojang.brigadier.context;

import java.util.Map;

public record CommandContext<S>(S getSource, Map<String, Object> arguments) {
}
