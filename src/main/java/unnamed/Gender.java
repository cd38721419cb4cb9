package unnamed;

/**
 * 用户头像类型: 四个默认头像和第三方账号的头像
 */
public enum Gender {
    MEN, WOMEN, AGED, CHILD, SNS
}
