package app.api;

/**
 * 接口定义.
 */

public interface ApiDefinition {
}
